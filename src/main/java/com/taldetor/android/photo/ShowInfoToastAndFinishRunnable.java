/*
 * UI-thread runnable that shows a short toast with a string resource and then finishes the
 * activity.
 */
package com.taldetor.android.photo;

import android.widget.Toast;

class ShowInfoToastAndFinishRunnable
  implements Runnable
{
  final MainActivity activity;

  ShowInfoToastAndFinishRunnable(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    Toast.makeText(this.activity, this.activity.getString(2131296585), 0).show();
    this.activity.finish();
  }
}
