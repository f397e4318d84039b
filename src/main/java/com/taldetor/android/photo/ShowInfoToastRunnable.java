/*
 * UI-thread runnable that shows a short toast with the same string as
 * ShowInfoToastAndFinishRunnable and keeps the activity open.
 */
package com.taldetor.android.photo;

import android.widget.Toast;

class ShowInfoToastRunnable
  implements Runnable
{
  final MainActivity activity;

  ShowInfoToastRunnable(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    Toast.makeText(this.activity, this.activity.getString(2131296585), 0).show();
  }
}
