/*
 * UI-thread task that swaps the play button for the stop button and sets the title to the
 * processing text.
 */
package com.torvifen.goo;

import android.view.View;

class HideLoadingTask implements Runnable {
  final GooActivity activity;

  HideLoadingTask(GooActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.playButton.setVisibility(View.GONE);
    activity.stopButton.setVisibility(View.VISIBLE);
    activity.titleText.setText(activity.getString(R.string.processing));
  }
}
