/*
 * Runs on the UI thread after recent images are loaded. It hides one view, binds the gallery to a
 * new adapter over the loaded bitmaps, and installs the tap listener.
 */
package com.taldetor.android.photo.picsinphoto;

import android.view.View;
import android.widget.Gallery;

class GallerySetupRunnable
  implements Runnable
{
  final RecentImagesLoaderThread owner;

  GallerySetupRunnable(RecentImagesLoaderThread owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.activity.findViewById(2131427695).setVisibility(View.GONE);
    Gallery gallery = (Gallery)this.owner.activity.findViewById(2131427696);
    gallery.setAdapter(new FirstImageAdapter(this.owner.activity, this.owner.activity));
    gallery.setOnItemClickListener(new GalleryItemClickListener(this));
  }
}
