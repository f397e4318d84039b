/*
 * UI-thread task that shows the play button, hides the stop button, and sets the title to the
 * loading text.
 */
package com.torvifen.goo;

import android.view.View;

class ShowLoadingTask implements Runnable {
  final GooActivity activity;

  ShowLoadingTask(GooActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.playButton.setVisibility(View.VISIBLE);
    activity.stopButton.setVisibility(View.GONE);
    activity.titleText.setText(activity.getString(R.string.loading));
  }
}
