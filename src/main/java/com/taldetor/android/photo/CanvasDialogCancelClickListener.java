/*
 * Cancel button of the canvas-size dialog: refreshes the flipper view and removes managed dialog 6
 * so it is rebuilt the next time it is shown.
 */
package com.taldetor.android.photo;

import android.content.DialogInterface;

class CanvasDialogCancelClickListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  CanvasDialogCancelClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.updateFlipperView();
    this.activity.removeDialog(6);
  }
}
