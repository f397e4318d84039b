/*
 * Handles the collage-background choice in an action dialog. It records a click event and a page
 * view, asks the start activity to open its background picker, and then dismisses the dialog.
 */
package com.taldetor.android.photo.picsinphoto;

import android.view.View;

import garteto.dialog.ActionDialog;
import garteto.dialog.ClickInfo;
import garteto.dialog.ClickListener;
import garteto.util.Analytics;

class CollageBgClickListener
  implements ClickListener
{
  final StartActivity activity;
  private final ActionDialog dialog;

  CollageBgClickListener(StartActivity activity, ActionDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view, ClickInfo info)
  {
    Analytics.getInstance(this.activity).trackEvent("clicks", "choose_collage_bg", "clicked", 1);
    Analytics.getInstance(this.activity).trackPageView("start:collage_bg");
    this.activity.openCollageBackgroundPicker();
    // The dialog is closed only after the picker has been requested.
    this.dialog.dismiss();
  }
}
