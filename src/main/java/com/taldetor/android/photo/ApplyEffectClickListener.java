/*
 * Click handler that applies the activity's currently chosen effect to the main view and changes
 * nothing else.
 */
package com.taldetor.android.photo;

import android.view.View;

class ApplyEffectClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  ApplyEffectClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.mainView.setEffect(this.activity.currentEffect);
  }
}
