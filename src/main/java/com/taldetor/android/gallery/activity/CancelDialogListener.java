package com.taldetor.android.gallery.activity;

import android.content.DialogInterface;

class CancelDialogListener
  implements DialogInterface.OnClickListener
{
  final GalleryChooseAlbumActivity activity;

  CancelDialogListener(GalleryChooseAlbumActivity paramGalleryChooseAlbumActivity)
  {
    this.activity = paramGalleryChooseAlbumActivity;
  }

  /**
   * The button cancels the dialog, so any cancel listener set on it runs.
   */
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
  }
}
