/*
 * Handles the collage-grid choice in an action dialog in the same way as the frame choice, but it
 * passes the grid layout file.
 */
package com.taldetor.android.photo.picsinphoto;

import android.view.View;

import garteto.dialog.ActionDialog;
import garteto.dialog.ClickInfo;
import garteto.dialog.ClickListener;
import garteto.util.Analytics;

class CollageGridClickListener
  implements ClickListener
{
  final StartActivity activity;
  private final ActionDialog dialog;

  CollageGridClickListener(StartActivity activity, ActionDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view, ClickInfo info)
  {
    // The event action is labelled form while the page view is labelled grid, so reports for this
    // choice use both names.
    Analytics.getInstance(this.activity).trackEvent("clicks", "choose_collage_form", "clicked", 1);
    Analytics.getInstance(this.activity).trackPageView("start:collage_grid");
    this.activity.startCollageFrame("collage_grid.json");
    this.dialog.dismiss();
  }
}
