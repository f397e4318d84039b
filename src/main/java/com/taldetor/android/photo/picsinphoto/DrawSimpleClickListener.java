package com.taldetor.android.photo.picsinphoto;

import android.view.View;

import garteto.dialog.ActionDialog;
import garteto.dialog.ClickInfo;
import garteto.dialog.ClickListener;
import garteto.util.Analytics;

class DrawSimpleClickListener
  implements ClickListener
{
  final StartActivity activity;
  private final ActionDialog dialog;

  DrawSimpleClickListener(StartActivity paramStartActivity, ActionDialog paramActionDialog)
  {
    this.activity = paramStartActivity;
    this.dialog = paramActionDialog;
  }

  @Override
  public void onClick(View paramView, ClickInfo paramClickInfo)
  {
    Analytics.getInstance(this.activity).trackPageView("start:draw_simple");
    // Logs only the screen, not a click event, before opening the plain drawing screen.
    this.activity.openDrawing();
    this.dialog.dismiss();
  }
}
