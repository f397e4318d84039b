/*
 * Dialog click handler that opens a non-cancelable "Working..." progress dialog and then starts a
 * WorkerThread to restore the pending image.
 */
package com.torvifen.goo;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class StartWorkingListener implements DialogInterface.OnClickListener {
  final GooActivity activity;

  StartWorkingListener(GooActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The dialog must be stored on the activity before the thread starts, because WorkerThread
    // dismisses activity.progressDialog.
    activity.progressDialog = ProgressDialog.show(activity, "", "Working...", false, false);
    new WorkerThread(this).start();
  }
}
