package com.taldetor.android.photo;

import android.view.View;

import garteto.utils.Analytics;

class MaskDoneClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  MaskDoneClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.mainView.applyMask();
    // The event label carries the mask number, which is read after applyMask.
    Analytics.getInstance(this.activity).trackEvent("clicks", "mask:done + " + this.activity.mainView.currentMask, "clicked", 1);
    MainActivity.access$4300(this.activity, true);
    this.activity.updateFlipperView();
    MainActivity.inBorderMode = false;
  }
}
