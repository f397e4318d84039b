/*
 * Shows the no-connection dialog for the start activity; the Handler is created on the thread
 * running this task.
 */
package com.taldetor.android.photo.picsinphoto;

import android.os.Handler;

import garteto.util.ActivityHelper;

class InitHandlerTask
  implements Runnable
{
  final StartActivity activity;

  InitHandlerTask(StartActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    ActivityHelper.showNoConnectionDialog(this.activity.context, new Handler());
  }
}
