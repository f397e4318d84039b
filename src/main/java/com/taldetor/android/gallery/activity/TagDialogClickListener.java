/*
 * Stores the clicked comment in the activity's selectedComment and then opens managed dialog 1214.
 * The field is set first, so it holds this comment when the dialog opens.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.social.Comment;

class TagDialogClickListener
  implements View.OnClickListener
{
  final GalleryItemActivity activity;
  private final Comment tag;

  TagDialogClickListener(GalleryItemActivity activity, Comment tag)
  {
    this.activity = activity;
    this.tag = tag;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.selectedComment = this.tag;
    this.activity.showDialog(1214);
  }
}
