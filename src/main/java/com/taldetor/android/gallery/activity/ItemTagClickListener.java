/*
 * Click handler that opens the profile of the user attached to the given comment, through the
 * activity's static openProfile helper.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.social.Comment;

class ItemTagClickListener
  implements View.OnClickListener
{
  final GalleryItemActivity activity;
  private final Comment tag;

  ItemTagClickListener(GalleryItemActivity activity, Comment comment)
  {
    this.activity = activity;
    this.tag = comment;
  }

  @Override
  public void onClick(View v)
  {
    GalleryItemActivity.openProfile(this.activity, this.tag.getUser());
  }
}
