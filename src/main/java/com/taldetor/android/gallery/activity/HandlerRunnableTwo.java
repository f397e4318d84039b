package com.taldetor.android.gallery.activity;

import android.os.Handler;

import garteto.util.HandlerUtils;

class HandlerRunnableTwo
  implements Runnable
{
  final ItemSyncThread thread;

  HandlerRunnableTwo(ItemSyncThread paramItemSyncThread)
  {
    this.thread = paramItemSyncThread;
  }

  /**
   * Same as HandlerRunnable, reaching the context through two owner links.
   */
  @Override
  public void run()
  {
    HandlerUtils.post(this.thread.owner.owner.context, new Handler());
  }
}
