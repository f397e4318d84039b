/*
 * Click handler that applies the frame edge to the image, logs a click event naming the frame
 * path, shows the internal ad, refreshes the flipper and leaves border mode.
 */
package com.taldetor.android.photo;

import android.view.View;

import garteto.util.Analytics;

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
    this.activity.mainView.applyFrameEdge();
    // framePath is read after applyFrameEdge has run.
    Analytics.getInstance(this.activity).trackEvent("clicks", "mask:done + " + this.activity.mainView.framePath, "clicked", 1);
    this.activity.showInternalAd(true);
    this.activity.updateFlipperView();
    MainActivity.inBorderMode = false;
  }
}
