/*
 * Dialog button handler that ignores the dialog and button id and asks the activity to export the
 * image.
 */
package com.torvifen.goo;

import android.content.DialogInterface;

class DialogPositiveListener implements DialogInterface.OnClickListener {
  final GooActivity activity;

  DialogPositiveListener(GooActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    activity.exportImage();
  }
}
