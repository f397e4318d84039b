/*
 * Click handler that leaves border mode, removes the frame from the main view and refreshes the
 * flipper view.
 */
package com.taldetor.android.photo;

import android.view.View;

class ResetMaskClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  ResetMaskClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    MainActivity.inBorderMode = false;
    this.activity.mainView.clearFrame();
    this.activity.updateFlipperView();
  }
}
