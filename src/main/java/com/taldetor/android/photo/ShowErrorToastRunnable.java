/*
 * UI-thread runnable that shows a short toast with the same string as
 * ShowErrorToastAndFinishRunnable and keeps the activity open.
 */
package com.taldetor.android.photo;

import android.widget.Toast;

class ShowErrorToastRunnable
  implements Runnable
{
  final MainActivity activity;

  ShowErrorToastRunnable(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    Toast.makeText(this.activity, this.activity.getString(2131296584), 0).show();
  }
}
