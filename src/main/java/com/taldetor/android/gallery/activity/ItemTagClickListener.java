package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.social.Comment;

class ItemTagClickListener
  implements View.OnClickListener
{
  final GalleryItemActivity activity;
  private final Comment tag;

  ItemTagClickListener(GalleryItemActivity paramGalleryItemActivity, Comment paramComment)
  {
    this.activity = paramGalleryItemActivity;
    this.tag = paramComment;
  }

  /**
   * Tapping a comment passes its author on, the same way the rating listener does.
   */
  @Override
  public void onClick(View paramView)
  {
    GalleryItemActivity.openProfile(this.activity, this.tag.getUser());
  }
}
