/*
 * Background thread that restores the activity's pending image and then dismisses the progress
 * dialog that StartWorkingListener opened.
 */
package com.torvifen.goo;

class WorkerThread extends Thread {
  final StartWorkingListener listener;

  WorkerThread(StartWorkingListener startWorkingListener) {
    listener = startWorkingListener;
  }

  @Override
  public void run() {
    listener.activity.restorePendingImage();
    listener.activity.progressDialog.dismiss();
  }
}
