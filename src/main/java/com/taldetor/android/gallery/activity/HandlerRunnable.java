package com.taldetor.android.gallery.activity;

import android.os.Handler;

import garteto.util.HandlerUtils;

class HandlerRunnable
  implements Runnable
{
  final GalleryWebBridge bridge;

  HandlerRunnable(GalleryWebBridge paramGalleryWebBridge)
  {
    this.bridge = paramGalleryWebBridge;
  }

  /**
   * The Handler binds to the looper of the thread running this.
   */
  @Override
  public void run()
  {
    HandlerUtils.post(this.bridge.view.activity, new Handler());
  }
}
