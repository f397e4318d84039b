package com.taldetor.android.gallery.activity;

class ItemLikedRunnable
  implements Runnable
{
  final ItemsLoadThread thread;
  private final boolean liked;
  private final int itemId;

  ItemLikedRunnable(ItemsLoadThread paramItemsLoadThread, boolean paramBoolean, int paramInt)
  {
    this.thread = paramItemsLoadThread;
    this.liked = paramBoolean;
    this.itemId = paramInt;
  }

  @Override
  public void run()
  {
    // Only a successful like is passed to the page script; a false result does nothing.
    if (this.liked)
    {
      this.thread.activity.webView.loadUrl("javascript:itemLiked(" + this.itemId + ")");
    }
  }
}
