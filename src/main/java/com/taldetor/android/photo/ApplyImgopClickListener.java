/*
 * Click handler that shows the internal ad, refreshes the flipper view and then applies the
 * current effect to the main view, in that order.
 */
package com.taldetor.android.photo;

import android.view.View;

class ApplyImgopClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  ApplyImgopClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.showInternalAd(true);
    this.activity.updateFlipperView();
    this.activity.mainView.setEffect(this.activity.currentEffect);
  }
}
