/*
 * Handles a tap on an album in the gallery view. It records the page, stores the album title as
 * the category, shows the progress dialog and starts a FilterThread to load that album.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import android.widget.AdapterView;

import garteto.social.Album;
import garteto.util.DialogUtils;

class GalleryViewItemClickListener
  implements AdapterView.OnItemClickListener
{
  final GalleryView outer;

  GalleryViewItemClickListener(GalleryView galleryView)
  {
    this.outer = galleryView;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The adapter refresh is posted only when the tapped position differs from the current page. A
    // repeat tap skips the refresh but still filters again.
    if (this.outer.page != position)
    {
      this.outer.page = position;
      this.outer.activity.runOnUiThread(new NotifyAdapterRunnable(this));
    }
    // The tapped item must be an Album, or this cast throws.
    this.outer.category = ((Album)parent.getItemAtPosition(position)).getTitle();
    DialogUtils.showProgressDialog(this.outer.activity, this.outer.progressDialog);
    new FilterThread(this).start();
  }
}
