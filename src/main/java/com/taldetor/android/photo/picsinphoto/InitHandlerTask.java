package com.taldetor.android.photo.picsinphoto;

import android.os.Handler;

import garteto.util.ActivityHelper;

class InitHandlerTask
  implements Runnable
{
  final StartActivity activity;

  InitHandlerTask(StartActivity paramStartActivity)
  {
    this.activity = paramStartActivity;
  }

  @Override
  public void run()
  {
    // new Handler() binds to the calling thread's Looper, which must exist.
    ActivityHelper.showNoConnectionDialog(this.activity.context, new Handler());
  }
}
