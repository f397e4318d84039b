/*
 * Click handler whose only action is calling revertTool with the activity's own currentTool.
 */
package com.taldetor.android.photo;

import android.view.View;

class SelectTypeClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  SelectTypeClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.revertTool(this.activity.currentTool);
  }
}
