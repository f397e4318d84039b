/*
 * Click handler whose only action is the activity's restoreTool call.
 */
package com.taldetor.android.photo;

import android.view.View;

class ShowOptionsClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  ShowOptionsClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.restoreTool();
  }
}
