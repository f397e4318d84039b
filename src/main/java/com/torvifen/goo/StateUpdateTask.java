/*
 * After an intent load, records the activity's image path as pending; otherwise pauses rendering
 * and refreshes the image. Both paths then schedule the next delayed run.
 */
package com.torvifen.goo;

class StateUpdateTask implements Runnable {
  final GooActivity activity;

  StateUpdateTask(GooActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (GooActivity.loadFromIntent) {
      GooActivity.pendingPath = activity.imagePath;
      // Clearing the static flag means only the first run after an intent load takes this branch.
      GooActivity.loadFromIntent = false;
    } else {
      activity.pauseRendering();
      activity.refreshImage(activity.needsReload);
    }
    activity.scheduleDelayed();
  }
}
