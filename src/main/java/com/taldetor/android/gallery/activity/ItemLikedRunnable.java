/*
 * Tells the web page that an item was liked by calling its itemLiked JavaScript function. Nothing
 * happens when liked is false.
 */
package com.taldetor.android.gallery.activity;

class ItemLikedRunnable
  implements Runnable
{
  final ItemsLoadThread thread;
  private final boolean liked;
  private final int itemId;

  ItemLikedRunnable(ItemsLoadThread thread, boolean liked, int itemId)
  {
    this.thread = thread;
    this.liked = liked;
    this.itemId = itemId;
  }

  @Override
  public void run()
  {
    if (this.liked)
    {
      // For example, item id 42 loads the script javascript:itemLiked(42).
      this.thread.activity.webView.loadUrl("javascript:itemLiked(" + this.itemId + ")");
    }
  }
}
