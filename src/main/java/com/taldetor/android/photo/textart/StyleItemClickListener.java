package com.taldetor.android.photo.textart;

import android.view.View;
import android.widget.AdapterView;

import garteto.util.Analytics;

class StyleItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SelectTextArtActivity activity;

  StyleItemClickListener(SelectTextArtActivity paramSelectTextArtActivity)
  {
    this.activity = paramSelectTextArtActivity;
  }

  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Analytics.getInstance(this.activity).trackPageView("textart:setStyle");
    String str = this.activity.textInput.getText().toString();
    if (str.equals(""))
      str = "Preview Text";
    // The index is stored first because applyPreset and showPreview both use the tapped position.
    this.activity.styleIndex = paramInt;
    this.activity.applyPreset(this.activity.styleIndex);
    // Color views are refreshed after the preset is applied, so they show the preset's colors.
    this.activity.refreshColorViews();
    this.activity.showPreview(str, paramInt);
  }
}
