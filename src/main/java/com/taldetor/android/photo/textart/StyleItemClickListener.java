/*
 * Grid item handler that applies the tapped style preset and then redraws the color views and the
 * preview.
 */
package com.taldetor.android.photo.textart;

import android.view.View;
import android.widget.AdapterView;

import garteto.util.Analytics;

class StyleItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SelectTextArtActivity activity;

  StyleItemClickListener(SelectTextArtActivity activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    Analytics.getInstance(this.activity).trackPageView("textart:setStyle");
    String previewText = this.activity.textInput.getText().toString();
    // An empty input is previewed as "Preview Text".
    if (previewText.equals(""))
      previewText = "Preview Text";
    // Stored before the preset is applied so that later color picks preview with this style too.
    this.activity.styleIndex = position;
    this.activity.applyPreset(this.activity.styleIndex);
    this.activity.refreshColorViews();
    this.activity.showPreview(previewText, position);
  }
}
