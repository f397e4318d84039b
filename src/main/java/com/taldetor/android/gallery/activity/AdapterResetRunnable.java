/*
 * Replaces the gallery view's adapter with a new GalleryTagAdapter over an empty list, clearing
 * what is shown, then signals the data change.
 */
package com.taldetor.android.gallery.activity;

import java.util.ArrayList;

class AdapterResetRunnable
  implements Runnable
{
  final LoadItemsThread thread;

  AdapterResetRunnable(LoadItemsThread thread)
  {
    this.thread = thread;
  }

  @Override
  public void run()
  {
    // The adapter is built for the gallery view with 0 as its third argument and a new empty list,
    // so it starts with no entries.
    this.thread.galleryView.gallery.setAdapter(new GalleryTagAdapter(this.thread.galleryView, this.thread.galleryView.getContext(), 0, new ArrayList()));
    this.thread.galleryView.adapter.notifyDataSetChanged();
  }
}
