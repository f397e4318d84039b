/*
 * Background thread that only calls refreshGallery(true) on the listener's activity.
 */
package com.taldetor.android.gallery.activity;

class ItemLoaderThread extends Thread
{
  final ShowSafeContentListener listener;

  ItemLoaderThread(ShowSafeContentListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    this.listener.activity.refreshGallery(true);
  }
}
