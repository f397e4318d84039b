/*
 * Resets the public gallery to its first page, refreshes the strip, and loads the items asset
 * page. It touches views, so it must run on the UI thread.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

/** The public gallery's first load: the popular items of "All". */
class InitialLoadRunnable implements Runnable {
    final PublicGalleryActivity activity;

    InitialLoadRunnable(PublicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Selects strip position 0 with animation, then redraws through the adapter.
        this.activity.currentPage = 0;
        this.activity.gallery.setSelection(0, true);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.hasMore = this.activity.currentPage >= this.activity.categoryCount;
        this.activity.findViewById(2131428212).setVisibility(View.VISIBLE);
        // The page is the bundled asset items.html.
        this.activity.webView.loadUrl("file:///android_asset/items.html");
    }
}
