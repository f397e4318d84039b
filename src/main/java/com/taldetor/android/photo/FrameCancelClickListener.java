/*
 * Click handler that drops the frame overlay, refreshes the flipper view, resets the shared
 * MainView.rotationMode to 2 and logs a frame_cancel page view.
 */
package com.taldetor.android.photo;

import android.view.View;

import com.taldetor.android.photo.view.MainView;

import garteto.util.Analytics;

class FrameCancelClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  FrameCancelClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.mainView.clearOverlay();
    this.activity.updateFlipperView();
    MainView.rotationMode = 2;
    Analytics.getInstance(this.activity).trackPageView("main:frame_cancel");
  }
}
