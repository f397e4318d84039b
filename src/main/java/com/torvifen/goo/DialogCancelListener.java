/*
 * Dialog button handler that cancels its dialog, which also dismisses it and triggers any cancel
 * listener set on it.
 */
package com.torvifen.goo;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
  final GooActivity activity;

  DialogCancelListener(GooActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
