/*
 * Handles the draw-on-photo choice in an action dialog. It records a page view, opens the first
 * activity by passing 3 to startFirstActivity, and closes the dialog. Unlike the collage choices,
 * it tracks no click event.
 */
package com.taldetor.android.photo.picsinphoto;

import android.view.View;

import garteto.dialog.ActionDialog;
import garteto.dialog.ClickInfo;
import garteto.dialog.ClickListener;
import garteto.util.Analytics;

class DrawOnPhotoClickListener
  implements ClickListener
{
  final StartActivity activity;
  private final ActionDialog dialog;

  DrawOnPhotoClickListener(StartActivity activity, ActionDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view, ClickInfo info)
  {
    Analytics.getInstance(this.activity).trackPageView("start:draw_on_photo");
    this.activity.startFirstActivity(3);
    this.dialog.dismiss();
  }
}
