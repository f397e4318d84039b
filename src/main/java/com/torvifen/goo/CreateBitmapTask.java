/*
 * Renders a Bitmap matching the goo view's current width and height, then posts it to the UI
 * thread as a BitmapLoadTask along with the caller's notify flag, observer and progress dialog.
 */
package com.torvifen.goo;

import android.app.ProgressDialog;
import android.graphics.Bitmap;

import java.util.Observer;

class CreateBitmapTask implements Runnable {
  final GooActivity activity;
  /**
	 * The Notify on load.
	 */
  private final boolean notifyOnLoad;
  /**
	 * The Observer.
	 */
  private final Observer observer;
  /**
	 * The Dialog.
	 */
  private final ProgressDialog dialog;

  CreateBitmapTask(GooActivity activity, boolean notifyOnLoad, Observer observer, ProgressDialog dialog) {
    this.activity = activity;
    this.notifyOnLoad = notifyOnLoad;
    this.observer = observer;
    this.dialog = dialog;
  }

  @Override
  public void run() {
    // The bitmap is created on whatever thread runs this task; only the hand-off goes through
    // runOnUiThread.
    final Bitmap bitmap = BitmapRenderer.createBitmap(activity.gooView.getWidth(), activity.gooView.getHeight());
    activity.runOnUiThread(new BitmapLoadTask(this, bitmap, notifyOnLoad, observer, dialog));
  }
}
