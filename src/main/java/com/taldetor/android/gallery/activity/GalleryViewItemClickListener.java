package com.taldetor.android.gallery.activity;

import android.view.View;
import android.widget.AdapterView;

import garteto.social.Album;
import garteto.util.DialogUtils;

class GalleryViewItemClickListener
  implements AdapterView.OnItemClickListener
{
  final GalleryView outer;

  GalleryViewItemClickListener(GalleryView paramGalleryView)
  {
    this.outer = paramGalleryView;
  }

  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The adapter is refreshed only when the selected position changes; tapping the same album
    // still filters again.
    if (this.outer.page != paramInt)
    {
      this.outer.page = paramInt;
      this.outer.activity.runOnUiThread(new NotifyAdapterRunnable(this));
    }
    // category is set before FilterThread starts so that thread sees the chosen album title.
    this.outer.category = ((Album)paramAdapterView.getItemAtPosition(paramInt)).getTitle();
    DialogUtils.showProgressDialog(this.outer.activity, this.outer.progressDialog);
    new FilterThread(this).start();
  }
}
