/*
 * Saves a bitmap through BitmapLoader into a map under a "recent" name, gives that map to the
 * AccountManager singleton, and then ends the activity with RESULT_OK.
 */
package com.torvifen.goo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;

import com.taldetor.android.AccountManager;
import garteto.util.BitmapLoader;
import garteto.util.ToastUtils;

class SaveRecentRunnable implements Runnable {
  final ObserverLoadThread host;
  /**
	 * The Bitmap.
	 */
  private final Bitmap bitmap;

  SaveRecentRunnable(ObserverLoadThread saveActivityHost, Bitmap bitmap) {
    this.host = saveActivityHost;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    try {
      HashMap recentHashMap = null;

      final String folder = host.activity.getResources().getString(R.string.folder_path);
      // The name is "recent_" plus the current milliseconds, so saves made in different
      // milliseconds do not collide.
      final String name = "recent" + "_" + System.currentTimeMillis();

      recentHashMap = BitmapLoader.saveBitmapToMap(folder, name, bitmap, host.activity);

      AccountManager.getInstance().setImageData(recentHashMap);
      // The progress dialog is dismissed only when it exists and is still showing.
      if (host.activity.dialog != null && host.activity.dialog.isShowing()) {
        host.activity.dialog.dismiss();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      // The bitmap is recycled even when saving fails, so the caller must not use it afterwards.
      bitmap.recycle();
      ToastUtils.releaseMemory();
      Runtime.getRuntime().gc();
      Log.i("goo", "mem before screenshot = " + Runtime.getRuntime().freeMemory());
    }
    // The activity is finished with RESULT_OK even after a failed save, because the catch above
    // swallows every Throwable.
    host.activity.saving = false;
    host.activity.setResult(Activity.RESULT_OK);
    host.activity.finish();
  }
}
