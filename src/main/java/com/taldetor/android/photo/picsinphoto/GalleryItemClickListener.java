package com.taldetor.android.photo.picsinphoto;

import android.view.View;
import android.widget.AdapterView;

import garteto.util.Analytics;

import java.util.HashMap;

class GalleryItemClickListener
  implements AdapterView.OnItemClickListener
{
  final GallerySetupRunnable owner;

  GalleryItemClickListener(GallerySetupRunnable paramGallerySetupRunnable)
  {
    this.owner = paramGallerySetupRunnable;
  }

  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Analytics.getInstance(this.owner.owner.activity).trackPageView("image_from_gallery");
    Analytics.getInstance(this.owner.owner.activity).trackPageView("first:imgFromRecent");
    RecentImagesLoaderThread localRecentImagesLoaderThread = this.owner.owner;
    // The position indexes paths and extras, which are filled in step with the bitmaps the adapter
    // shows.
    String str2 = (String)localRecentImagesLoaderThread.activity.paths.get(paramInt);
    RecentImagesLoaderThread localRecentImagesLoaderThread1 = this.owner.owner;
    // Null for thumbnails whose file name carried no size.
    HashMap localHashMap = (HashMap)localRecentImagesLoaderThread1.activity.extras.get(paramInt);
    this.owner.owner.activity.showImage(str2, 0, 2, localHashMap);
  }
}
