/*
 * Click handler that cancels every pending clipart on the main view, refreshes the flipper view
 * and logs a clipart_cancel page view.
 */
package com.taldetor.android.photo;

import android.view.View;

import garteto.util.Analytics;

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
    this.activity.mainView.cancelClipartAll();
    this.activity.updateFlipperView();
    Analytics.getInstance(this.activity).trackPageView("main:clipart_cancel");
  }
}
