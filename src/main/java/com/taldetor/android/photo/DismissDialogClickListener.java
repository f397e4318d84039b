/*
 * Button handler that cancels its dialog, which also fires any cancel listener set on it; the held
 * activity is not used.
 */
package com.taldetor.android.photo;

import android.content.DialogInterface;

class DismissDialogClickListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  DismissDialogClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
