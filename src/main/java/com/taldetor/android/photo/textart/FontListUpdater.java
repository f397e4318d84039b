/*
 * Runs on the UI thread after the font scan and either turns the collected paths into grid entries
 * or shows the empty state. The loading dialog is dismissed in both cases.
 */
package com.taldetor.android.photo.textart;

import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;

import garteto.util.Analytics;
import garteto.util.DialogUtils;

class FontListUpdater
  implements Runnable
{
  final FontFileLoader loader;
  private final ArrayList fontPaths;

  FontListUpdater(FontFileLoader loader, ArrayList fontPaths)
  {
    this.loader = loader;
    this.fontPaths = fontPaths;
  }

  public void run()
  {
    if (this.fontPaths.size() != 0)
    {
      // The label embeds the count; for example, three fonts give "text_font_custom + 3".
      Analytics.getInstance(this.loader.activity).trackEvent("clicks", "text_font_custom + " + this.fontPaths.size(), "clicked", 1);
      ((ViewFlipper)this.loader.activity.findViewById(2131428085)).setDisplayedChild(0);
      this.loader.activity.fontList = new ArrayList();
      for (int i = 0; i < this.fontPaths.size(); i++)
      {
        // HashMap.clone is shallow, so each entry gets its own map and adding the path leaves the
        // shared default style unchanged, while the values themselves stay shared.
        HashMap fontStyle = (HashMap)TextArtConstants.textStyleDefault.clone();
        fontStyle.put("text_font_type_path", this.fontPaths.get(i));
        this.loader.activity.fontList.add(fontStyle);
      }
      // A new adapter is built over the rebuilt fontList and reuses the activity's font cache.
      this.loader.activity.gridView.setAdapter(new TextArtAdapter(this.loader.activity, this.loader.activity, this.loader.activity.fontList, this.loader.activity.fontCache));
    }
    else
    {
      // second child is shown when no custom fonts were found
      ((ViewFlipper)this.loader.activity.findViewById(2131428085)).setDisplayedChild(1);
    }
    // Reached on both branches, so the dialog closes whether or not fonts were found.
    DialogUtils.dismissProgressDialog(this.loader.activity, this.loader.activity.loadingDialog);
  }
}
