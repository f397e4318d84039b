/*
 * Shows the no-connection dialog for the start activity, building a fresh Handler on the thread
 * that runs it.
 */
package com.taldetor.android.photo.picsinphoto;

import android.os.Handler;

import garteto.util.ActivityHelper;

class ReloadHandlerTask
  implements Runnable
{
  final StartActivity activity;

  ReloadHandlerTask(StartActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    ActivityHelper.showNoConnectionDialog(this.activity.context, new Handler());
  }
}
