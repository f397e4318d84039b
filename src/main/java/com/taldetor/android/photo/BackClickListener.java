/*
 * Click handler whose only action is the activity's cancelEffect, discarding the effect in
 * progress.
 */
package com.taldetor.android.photo;

import android.view.View;

class BackClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  BackClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.cancelEffect();
  }
}
