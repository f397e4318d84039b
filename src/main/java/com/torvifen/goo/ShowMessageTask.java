/*
 * UI-thread task that shows the save-failed message as a toast.
 */
package com.torvifen.goo;

import garteto.util.ToastUtils;

class ShowMessageTask implements Runnable {
  final GooActivity activity;

  ShowMessageTask(GooActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    ToastUtils.showToast(activity, R.string.msg_save_failed);
  }
}
