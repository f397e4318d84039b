/*
 * Reloads the public gallery's category view: it shows view 2131428212, loads items_by_tag.html,
 * selects currentPage in the strip and recolours the tabs. It must run on the UI thread.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

/** Loads the page of the chosen category and redraws the strip; run it on the UI thread. */
class LoadCategoryRunnable implements Runnable {
    final PublicGalleryActivity activity;

    LoadCategoryRunnable(PublicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.findViewById(2131428212).setVisibility(View.VISIBLE);
        this.activity.webView.loadUrl("file:///android_asset/items_by_tag.html");
        this.activity.gallery.setSelection(this.activity.currentPage, true);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.updateTabColors();
    }
}
