/*
 * Click handler that opens the profile of the user who gave the rating, through the activity's
 * static openProfile helper.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.social.Rating;

class TagClickListener
  implements View.OnClickListener
{
  final GalleryItemActivity activity;
  private final Rating tag;

  TagClickListener(GalleryItemActivity activity, Rating rating)
  {
    this.activity = activity;
    this.tag = rating;
  }

  @Override
  public void onClick(View v)
  {
    GalleryItemActivity.openProfile(this.activity, this.tag.getUser());
  }
}
