/*
 * Toasts the ApiException's message text through the profile thread's activity. It is used for
 * errors from the rate call.
 */
package com.taldetor.android.gallery.activity;

import garteto.errors.ApiException;
import garteto.util.ToastUtils;

class ShowMessageRunnable
  implements Runnable
{
  final SendProfileThread thread;
  private final ApiException error;

  ShowMessageRunnable(SendProfileThread thread, ApiException error)
  {
    this.thread = thread;
    this.error = error;
  }

  @Override
  public void run()
  {
    ToastUtils.showToast(this.thread.activity, this.error.getMessage());
  }
}
