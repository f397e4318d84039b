/*
 * Click handler that hides the internal ad, refreshes the flipper view, finishes the current tool
 * and clears the static hasEffect flag.
 */
package com.taldetor.android.photo;

import android.view.View;

class ResetClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  ResetClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.showInternalAd(false);
    this.activity.updateFlipperView();
    this.activity.finishTool(this.activity.currentTool);
    MainActivity.hasEffect = false;
  }
}
