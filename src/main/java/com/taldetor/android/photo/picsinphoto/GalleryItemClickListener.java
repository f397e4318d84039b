/*
 * Opens the recent image tapped in the gallery. It records two page views, then reads the path and
 * extras at the tapped position from the first activity's parallel lists and passes them to
 * showImage.
 */
package com.taldetor.android.photo.picsinphoto;

import android.view.View;
import android.widget.AdapterView;

import garteto.util.Analytics;

import java.util.HashMap;

class GalleryItemClickListener
  implements AdapterView.OnItemClickListener
{
  final GallerySetupRunnable owner;

  GalleryItemClickListener(GallerySetupRunnable owner)
  {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    Analytics.getInstance(this.owner.owner.activity).trackPageView("image_from_gallery");
    Analytics.getInstance(this.owner.owner.activity).trackPageView("first:imgFromRecent");
    RecentImagesLoaderThread loader = this.owner.owner;
    // The loader thread fills paths and extras in step with bitmaps, so one position indexes all
    // three lists.
    String path = (String)loader.activity.paths.get(position);
    RecentImagesLoaderThread extrasLoader = this.owner.owner;
    HashMap extras = (HashMap)extrasLoader.activity.extras.get(position);
    // Extras hold the width, height and path parsed from the file name, or null for files decoded
    // without them.
    this.owner.owner.activity.showImage(path, 0, 2, extras);
  }
}
