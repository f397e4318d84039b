/*
 * Click handler whose only action is opening the effect picker through the activity.
 */
package com.taldetor.android.photo;

import android.view.View;

class ShowToolsClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  ShowToolsClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.openEffectPicker();
  }
}
