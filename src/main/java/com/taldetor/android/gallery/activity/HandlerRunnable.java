/*
 * Shows the no-connection dialog in the gallery view's activity. The new Handler binds to the
 * looper of the thread running this, so that thread needs a Looper.
 */
package com.taldetor.android.gallery.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class HandlerRunnable
  implements Runnable
{
  final GalleryWebBridge bridge;

  HandlerRunnable(GalleryWebBridge bridge)
  {
    this.bridge = bridge;
  }

  @Override
  public void run()
  {
    ActivityHelper.showNoConnectionDialog(this.bridge.galleryView.activity, new Handler());
  }
}
