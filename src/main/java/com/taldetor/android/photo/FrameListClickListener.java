/*
 * Click handler that opens the frame picker through the activity and records a frame_list page
 * view.
 */
package com.taldetor.android.photo;

import android.view.View;

import garteto.util.Analytics;

class FrameListClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  FrameListClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.openFramePicker();
    Analytics.getInstance(this.activity).trackPageView("main:frame_list");
  }
}
