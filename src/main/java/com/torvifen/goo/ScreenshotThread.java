/*
 * Thread whose only work is to post a BitmapSaveTask for its bitmap to the UI thread, where the
 * save and the UI updates run.
 */
package com.torvifen.goo;

import android.graphics.Bitmap;

class ScreenshotThread extends Thread {
  final GooActivity activity;
  /**
	 * The Bitmap.
	 */
  private final Bitmap bitmap;

  ScreenshotThread(GooActivity activity, Bitmap bitmap) {
    this.activity = activity;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    activity.runOnUiThread(new BitmapSaveTask(this, bitmap));
  }
}
