/*
 * Click handler that commits the placed clipart, shows the internal ad and refreshes the flipper
 * view. It then clears hasClipart and hasCollage, so DeleteDialogClickListener no longer takes the
 * clipart or collage branch.
 */
package com.taldetor.android.photo;

import android.view.View;

import garteto.util.Analytics;

class ClipartDoneClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  ClipartDoneClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.mainView.finishClipart();
    this.activity.showInternalAd(true);
    this.activity.updateFlipperView();
    MainActivity.hasClipart = false;
    MainActivity.hasCollage = false;
    Analytics.getInstance(this.activity).trackPageView("main:clipart_done");
  }
}
