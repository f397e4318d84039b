/*
 * Shows the no-connection dialog through the owning context. The new Handler binds to the current
 * thread's looper, so this must run on a thread that has one.
 */
package com.taldetor.android.gallery.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class HandlerRunnableTwo
  implements Runnable
{
  final ItemSyncThread thread;

  HandlerRunnableTwo(ItemSyncThread thread)
  {
    this.thread = thread;
  }

  @Override
  public void run()
  {
    ActivityHelper.showNoConnectionDialog(this.thread.owner.owner.context, new Handler());
  }
}
