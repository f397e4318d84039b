package com.taldetor.android.photo;

import android.view.View;

import garteto.utils.Analytics;

class ClipartCancelClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  ClipartCancelClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // Unlike ClipartDoneClickListener, this leaves hasClipart and hasCollage as they are.
    this.activity.mainView.cancelClipart();
    this.activity.updateFlipperView();
    Analytics.getInstance(this.activity).trackPageView("main:clipart_cancel");
  }
}
