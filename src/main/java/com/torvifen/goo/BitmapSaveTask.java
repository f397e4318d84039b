/*
 * Writes a rendered Bitmap into the app folder, passes the saved file's path to the activity, and
 * then frees the bitmap and clears the activity's loading flag.
 */
package com.torvifen.goo;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import java.io.File;

import com.taldetor.android.photo.ImageExportSettings;
import garteto.util.BitmapLoader;
import garteto.util.ToastUtils;

class BitmapSaveTask implements Runnable {
  final ScreenshotThread thread;
  /**
	 * The Bitmap.
	 */
  private final Bitmap bitmap;

  BitmapSaveTask(ScreenshotThread thread, Bitmap bitmap) {
    this.thread = thread;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    try {
      // A sampleSize of 2 selects JPEG with .jpg, and any other value selects PNG with .png, so
      // the extension and the compress format stay in step.
      final String ext = ImageExportSettings.sampleSize == 2 ? ".jpg" : ".png";
      final Bitmap.CompressFormat format = ImageExportSettings.sampleSize == 2
                                           ? Bitmap.CompressFormat.JPEG
                                           : Bitmap.CompressFormat.PNG;
      // The name is the app name, an underscore, the current milliseconds and the extension, so
      // saves made in different milliseconds get different names.
      final String name = thread.activity.getString(R.string.app_name) + "_" + System.currentTimeMillis() + ext;
      final String folder = thread.activity.getResources().getString(R.string.folder_path);

      final File file = BitmapLoader.saveToFile(folder, name, bitmap, thread.activity, format, false);

      thread.activity.resultView.setVisibility(View.INVISIBLE);
      thread.activity.handleSaveResult(file.getAbsolutePath());
    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      // The bitmap is recycled whether or not saving succeeded, so it must not be used after this
      // task runs.
      bitmap.recycle();
      ToastUtils.releaseMemory();
      Runtime.getRuntime().gc();
      Log.i("goo", "mem before screenshot = " + Runtime.getRuntime().freeMemory());
    }
    // Runs even after a failed save, because the catch above swallows every Throwable.
    thread.activity.loading = false;
  }
}
