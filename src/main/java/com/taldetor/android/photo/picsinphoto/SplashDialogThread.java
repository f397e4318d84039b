/*
 * Waits four seconds on its own thread, then shows an info dialog whose texts come from string
 * resources. An interrupt ends the wait early, but the dialog is still shown.
 */
package com.taldetor.android.photo.picsinphoto;

import garteto.util.ActivityHelper;

class SplashDialogThread extends Thread
{
  final StartActivity activity;

  SplashDialogThread(StartActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    try {
      sleep(4000L);
    } catch (InterruptedException e) {
    	e.printStackTrace();
    }
    ActivityHelper.showInfoDialog("", this.activity.getString(2131296928), "", this.activity.getString(2131296938), this.activity.context, Integer.valueOf(0));
  }
}
