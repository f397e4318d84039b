/*
 * Dialog button that wipes the editing state, switches to ImageExportSettings.defaultTool and
 * records a main:clean page view; resetState runs before revertTool.
 */
package com.taldetor.android.photo;

import android.content.DialogInterface;

import garteto.util.Analytics;

class CleanClickListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  CleanClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.resetState();
    this.activity.revertTool(ImageExportSettings.defaultTool);
    Analytics.getInstance(this.activity).trackPageView("main:clean");
  }
}
