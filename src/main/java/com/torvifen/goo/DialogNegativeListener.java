/*
 * Dialog button handler that ignores which button was pressed and opens the activity's save
 * options.
 */
package com.torvifen.goo;

import android.content.DialogInterface;

class DialogNegativeListener implements DialogInterface.OnClickListener {
  final GooActivity activity;

  DialogNegativeListener(GooActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    activity.openSaveOptions();
  }
}
