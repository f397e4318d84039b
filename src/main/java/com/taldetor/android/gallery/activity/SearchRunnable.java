/*
 * Switches the public gallery to a search page by rewriting the activity's shared category, paging
 * and reload fields, then loading the tag page in the web view and reselecting the strip.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

/** Shows the items for the search text as a category of its own, added to the strip once. */
class SearchRunnable implements Runnable {
    final PublicGalleryActivity activity;

    SearchRunnable(PublicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.category = this.activity.searchText;
        this.activity.hasMore = true;
        this.activity.needsReload = false;
        // The contains check keeps a repeated search from adding a duplicate entry, so indexOf
        // below finds the single one.
        if (!this.activity.categories.contains(this.activity.searchText)) {
            this.activity.categories.add(this.activity.searchText);
        }
        this.activity.currentPage = this.activity.categories.indexOf(this.activity.searchText);
        this.activity.findViewById(2131428212).setVisibility(View.VISIBLE);
        this.activity.webView.loadUrl("file:///android_asset/items_by_tag.html");
        this.activity.gallery.setSelection(this.activity.currentPage, true);
        this.activity.adapter.notifyDataSetChanged();
    }
}
