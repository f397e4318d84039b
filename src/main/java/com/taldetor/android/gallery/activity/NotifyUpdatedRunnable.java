/*
 * Reloads the item screen through GalleryItemActivity.reload with true, but only when show is
 * true. SendProfileThread passes in the result of its rate call.
 */
package com.taldetor.android.gallery.activity;

class NotifyUpdatedRunnable
  implements Runnable
{
  final SendProfileThread thread;
  private final boolean show;

  NotifyUpdatedRunnable(SendProfileThread thread, boolean show)
  {
    this.thread = thread;
    this.show = show;
  }

  @Override
  public void run()
  {
    if (this.show)
      GalleryItemActivity.reload(this.thread.activity, true);
  }
}
