/*
 * Cancel listener that removes managed dialog 9 when that dialog is cancelled, so it is recreated
 * the next time it is shown.
 */
package com.taldetor.android.photo;

import android.content.DialogInterface;

class DialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final MainActivity activity;

  DialogCancelListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.activity.removeDialog(9);
  }
}
