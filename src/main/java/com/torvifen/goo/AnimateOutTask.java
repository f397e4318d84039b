/*
 * Slides the activity's top panel up and its bottom panel down out of view, each over three
 * seconds, as a Runnable that works directly on the activity's panels.
 */
package com.torvifen.goo;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class AnimateOutTask implements Runnable {
  final GooActivity activity;

  AnimateOutTask(GooActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    final Animation anim1 = AnimationUtils.loadAnimation(activity, R.anim.view_shift_out_up);
    final Animation anim2 = AnimationUtils.loadAnimation(activity, R.anim.view_shift_out_down);
    anim1.setDuration(3000);
    anim2.setDuration(3000);

    // Any animation still attached is cleared first, so a panel that is already hidden keeps none;
    // only a panel that is currently VISIBLE gets the exit animation before it is set to GONE.
    activity.topPanel.setAnimation(null);
    activity.bottomPanel.setAnimation(null);

    if (activity.topPanel.getVisibility() == View.VISIBLE) {
      activity.topPanel.setAnimation(anim1);
      activity.topPanel.setVisibility(View.GONE);
    }
    if (activity.bottomPanel.getVisibility() == View.VISIBLE) {
      activity.bottomPanel.setAnimation(anim2);
      activity.bottomPanel.setVisibility(View.GONE);
    }
  }
}
