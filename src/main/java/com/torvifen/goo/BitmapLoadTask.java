/*
 * UI-thread end of a bitmap capture: it dismisses the dialog if it is still showing, calls
 * updateProgress on the CreateBitmapTask's activity when notifyOnLoad is set, then gives the
 * bitmap to observer.update. Each step is skipped when its input is null or false.
 */
package com.torvifen.goo;

import android.app.ProgressDialog;
import android.graphics.Bitmap;

import java.util.Observer;

/**
 * Runs on the UI thread with the bitmap read from the GL surface: closes the progress dialog and
 * hands the bitmap to the observer.
 */
class BitmapLoadTask implements Runnable {
  final CreateBitmapTask task;
  private final Bitmap bitmap;
  private final boolean notifyOnLoad;
  private final Observer observer;
  private final ProgressDialog dialog;

  BitmapLoadTask(CreateBitmapTask task, Bitmap bitmap, boolean notifyOnLoad, Observer observer, ProgressDialog dialog) {
    this.task = task;
    this.bitmap = bitmap;
    this.notifyOnLoad = notifyOnLoad;
    this.observer = observer;
    this.dialog = dialog;
  }

  @Override
  public void run() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    if (notifyOnLoad) {
      task.activity.updateProgress();
    }
    if (observer != null) {
      // The Observable argument is null, and the bitmap comes as the data argument.
      observer.update(null, bitmap);
    }
  }
}
