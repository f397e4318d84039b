/*
 * Handles the plain drawing choice in an action dialog. It records a page view, asks the start
 * activity to open drawing, and closes the dialog.
 */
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

  DrawSimpleClickListener(StartActivity activity, ActionDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view, ClickInfo info)
  {
    Analytics.getInstance(this.activity).trackPageView("start:draw_simple");
    // The dialog is dismissed after drawing is requested, the same order as the other start-screen
    // listeners.
    this.activity.openDrawing();
    this.dialog.dismiss();
  }
}
