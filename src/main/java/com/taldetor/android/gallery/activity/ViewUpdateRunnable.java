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

  ViewUpdateRunnable(GalleryItemActivity paramGalleryItemActivity, int paramInt1, int paramInt2, ArrayList paramArrayList)
  {
    this.activity = paramGalleryItemActivity;
    this.viewCount = paramInt1;
    this.likeCount = paramInt2;
    this.items = paramArrayList;
  }

  @Override
  public void run()
  {
    // Counts are shown as plain decimal text.
    this.activity.viewCountText.setText("" + this.viewCount);
    this.activity.likeCountText.setText("" + this.likeCount);
    // Old feedback views are removed first so repeated runs do not stack duplicates.
    this.activity.feedbackContainer.removeAllViews();
    for (ItemFeedback localItemFeedback : (ArrayList<ItemFeedback>)this.items)
    {
      View localView;
      // Type 0 builds a rating view and type 1 a comment view; any other type is skipped.
      if (localItemFeedback.getState() == 0)
        localView = GalleryItemActivity.ratingView(this.activity, (Rating)localItemFeedback);
      else if (localItemFeedback.getState() == 1)
        localView = GalleryItemActivity.commentView(this.activity, (Comment)localItemFeedback);
      else
        localView = null;
      if (localView != null)
        this.activity.feedbackContainer.addView(localView);
    }
    // The container is shown even when no feedback view was added.
    this.activity.feedbackContainer.setVisibility(0);
  }
}
