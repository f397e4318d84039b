/*
 * Retries a failed bitmap load at a smaller size: it shrinks the activity's target dimensions,
 * makes the goo view force a reload, and marks the activity as loading.
 */
package com.torvifen.goo;

import com.taldetor.android.AppLog;

class ForceLoadTask implements Runnable {
  final GooActivity activity;

  ForceLoadTask(GooActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Load again with a smaller bitmap size
    activity.imageWidth -= 200;
    activity.imageHeight -= 200;
    // Each side drops by 200 and is clamped at 240; for example, 400x300 becomes 200x100 and then
    // 240x240.
    if (activity.imageWidth < 240)
      activity.imageWidth = 240;
    if (activity.imageHeight < 240)
      activity.imageHeight = 240;
    AppLog.debug(AppLog.LOG_TAG, "onBitmapLoadFailed() - force loading bitmap after fail with " + activity.imageWidth + "x"
                           + activity.imageHeight + " resolution");
    // 1 - refresh flag
    activity.gooView.forceLoad(true);
    // 2- loading indicator
    activity.loading = true;
  }
}
