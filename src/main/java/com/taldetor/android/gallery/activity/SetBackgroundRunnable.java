/*
 * Sets the given bitmap as the preview view's background and then makes the preview and details
 * views visible. These view changes require the UI thread.
 */
package com.taldetor.android.gallery.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class SetBackgroundRunnable
  implements Runnable
{
  final GalleryItemEditActivity activity;
  private final BitmapDrawable background;

  SetBackgroundRunnable(GalleryItemEditActivity activity, BitmapDrawable background)
  {
    this.activity = activity;
    this.background = background;
  }

  @Override
  public void run()
  {
    this.activity.previewView.setBackgroundDrawable(this.background);
    this.activity.previewView.setVisibility(View.VISIBLE);
    this.activity.detailsView.setVisibility(View.VISIBLE);
  }
}
