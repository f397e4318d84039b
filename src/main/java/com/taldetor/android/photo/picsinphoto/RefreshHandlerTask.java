package com.taldetor.android.photo.picsinphoto;

import android.os.Handler;

import garteto.util.ActivityHelper;

class RefreshHandlerTask
  implements Runnable
{
  final StartActivity activity;

  RefreshHandlerTask(StartActivity paramStartActivity)
  {
    this.activity = paramStartActivity;
  }

  @Override
  public void run()
  {
    ActivityHelper.showNoConnectionDialog(this.activity.context, new Handler());
  }
}
