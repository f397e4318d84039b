/*
 * Click handler for a dialog button that cancels the dialog it belongs to, which also runs that
 * dialog's cancel listener if one is set.
 */
package com.taldetor.android.gallery.activity;

import android.content.DialogInterface;

class CancelDialogListener
  implements DialogInterface.OnClickListener
{
  final GalleryChooseAlbumActivity activity;

  CancelDialogListener(GalleryChooseAlbumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
