/*
 * Posted to the UI thread by the recent images loader when files exist, to make one activity view
 * visible while thumbnails decode.
 */
package com.taldetor.android.photo.picsinphoto;

import android.view.View;

class ShowProgressRunnable implements Runnable
{
  final RecentImagesLoaderThread owner;

  ShowProgressRunnable(RecentImagesLoaderThread owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.activity.findViewById(2131427693).setVisibility(View.VISIBLE);
  }
}
