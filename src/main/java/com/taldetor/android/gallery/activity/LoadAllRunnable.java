/*
 * Reloads the public gallery's "All" view: the items.html asset page, the strip at currentPage,
 * and the tab colours. It must run on the UI thread.
 */
package com.taldetor.android.gallery.activity;

/** Loads the items page of the "All" category and redraws the strip; run it on the UI thread. */
class LoadAllRunnable implements Runnable {
    final PublicGalleryActivity activity;

    LoadAllRunnable(PublicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Unlike LoadCategoryRunnable, this leaves the visibility of view 2131428212 unchanged.
        this.activity.webView.loadUrl("file:///android_asset/items.html");
        this.activity.gallery.setSelection(this.activity.currentPage, true);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.updateTabColors();
    }
}
