/*
 * Calls the item activity's refreshItem on whatever thread this Runnable is posted to.
 */
package com.taldetor.android.gallery.activity;

class RefreshRunnable
  implements Runnable
{
  final GalleryItemActivity activity;

  RefreshRunnable(GalleryItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.refreshItem();
  }
}
