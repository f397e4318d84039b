/*
 * Click handler that calls deselectClipart on the main view and logs a clipart_delete page view;
 * no flags or flipper state change here.
 */
package com.taldetor.android.photo;

import android.view.View;

import garteto.util.Analytics;

class ClipartDeleteClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  ClipartDeleteClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.mainView.deselectClipart();
    Analytics.getInstance(this.activity).trackPageView("main:clipart_delete");
  }
}
