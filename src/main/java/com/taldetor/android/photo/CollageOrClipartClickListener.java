/*
 * Click handler routed by the static MainActivity.hasCollage flag. When the flag is set it calls
 * openPicsinPhotoStart; otherwise it calls openClipartPicker. Each path logs its own page view.
 */
package com.taldetor.android.photo;

import android.view.View;

import garteto.util.Analytics;

class CollageOrClipartClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  CollageOrClipartClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    if (MainActivity.hasCollage)
    {
      this.activity.openPicsinPhotoStart();
      Analytics.getInstance(this.activity).trackPageView("main:collage_choose");
    }
    else
    {
      this.activity.openClipartPicker();
      Analytics.getInstance(this.activity).trackPageView("main:clipart_list");
    }
  }
}
