package com.taldetor.android.photo.picsinphoto;

import garteto.util.ActivityHelper;

class SplashDialogThread extends Thread
{
  final StartActivity activity;

  SplashDialogThread(StartActivity paramStartActivity)
  {
    this.activity = paramStartActivity;
  }

  @Override
  public void run()
  {
    try {
      // Waits about 4 s without blocking the UI thread; an interrupt only shows the dialog early.
      sleep(4000L);
    } catch (InterruptedException localInterruptedException) {
    	localInterruptedException.printStackTrace();
    }
    ActivityHelper.showInfoDialog("", this.activity.getString(2131296928), "", this.activity.getString(2131296938), this.activity.context, Integer.valueOf(0));
  }
}
