package com.taldetor.android.gallery.activity;

import android.content.DialogInterface;

class CancelListener
  implements DialogInterface.OnCancelListener
{
  final GalleryItemEditActivity activity;

  CancelListener(GalleryItemEditActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Cancelling the dialog ends the screen with result code 0.
   */
  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.activity.setResult(0);
    this.activity.finish();
  }
}
