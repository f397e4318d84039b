/*
 * Updates the item screen's view and like counts and rebuilds its feedback list from a list of
 * ItemFeedback entries. Its view changes require the UI thread.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import java.util.ArrayList;

import garteto.social.Comment;
import garteto.social.ItemFeedback;
import garteto.social.Rating;

class ViewUpdateRunnable
  implements Runnable
{
  final GalleryItemActivity activity;
  private final int viewCount;
  private final int likeCount;
  private final ArrayList items;

  ViewUpdateRunnable(GalleryItemActivity activity, int viewCount, int likeCount, ArrayList items)
  {
    this.activity = activity;
    this.viewCount = viewCount;
    this.likeCount = likeCount;
    this.items = items;
  }

  @Override
  public void run()
  {
    // Concatenating with "" turns the int into text, so setText receives a string and does not
    // treat the number as a resource id.
    this.activity.viewCountText.setText("" + this.viewCount);
    this.activity.likeCountText.setText("" + this.likeCount);
    // All old feedback rows are removed first, so the list is rebuilt rather than added to.
    this.activity.feedbackContainer.removeAllViews();
    for (ItemFeedback feedback : (ArrayList<ItemFeedback>)this.items)
    {
      View view;
      // State 0 is drawn as a rating and state 1 as a comment, so those entries must be Rating and
      // Comment objects or the casts throw. Any other state adds no row.
      if (feedback.getState() == 0)
        view = GalleryItemActivity.ratingView(this.activity, (Rating)feedback);
      else if (feedback.getState() == 1)
        view = GalleryItemActivity.commentView(this.activity, (Comment)feedback);
      else
        view = null;
      if (view != null)
        this.activity.feedbackContainer.addView(view);
    }
    // The container is made visible even when the list is empty.
    this.activity.feedbackContainer.setVisibility(View.VISIBLE);
  }
}
