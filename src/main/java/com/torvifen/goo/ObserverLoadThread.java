/*
 * Carries a LoadObserver's activity and the data it received. run marks the activity as saving and
 * posts a SaveRecentRunnable with the data, cast to Bitmap, to the UI thread.
 */
package com.torvifen.goo;

import android.graphics.Bitmap;

/**
 * Takes the bitmap a LoadObserver was given off the notifying thread and has it saved as a recent
 * image on the UI thread.
 */
class ObserverLoadThread extends Thread {
  final GooActivity activity;
  private final Object data;

  ObserverLoadThread(LoadObserver observer, Object data) {
    this.activity = observer.activity;
    this.data = data;
  }

  @Override
  public void run() {
    activity.saving = true;
    activity.runOnUiThread(new SaveRecentRunnable(this, (Bitmap) data));
  }
}
