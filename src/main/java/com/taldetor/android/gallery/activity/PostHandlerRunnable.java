/*
 * Shows the no-connection dialog in the edit activity's context. The new Handler takes the looper
 * of the thread that runs this, so that thread needs one.
 */
package com.taldetor.android.gallery.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class PostHandlerRunnable
  implements Runnable
{
  final GalleryItemEditActivity activity;

  PostHandlerRunnable(GalleryItemEditActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    ActivityHelper.showNoConnectionDialog(this.activity.context, new Handler());
  }
}
