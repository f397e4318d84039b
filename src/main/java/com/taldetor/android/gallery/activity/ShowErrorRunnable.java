/*
 * Toasts the ApiException's message text through the items load thread's activity, with no special
 * handling for any particular message.
 */
package com.taldetor.android.gallery.activity;

import garteto.errors.ApiException;
import garteto.util.ToastUtils;

class ShowErrorRunnable
  implements Runnable
{
  final ItemsLoadThread thread;
  private final ApiException error;

  ShowErrorRunnable(ItemsLoadThread thread, ApiException error)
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
