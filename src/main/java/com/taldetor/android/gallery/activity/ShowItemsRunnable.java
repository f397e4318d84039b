/*
 * Shows a view, points the web view at the bundled items page and recolours the tabs; the
 * activity's sort state must already be set before this runs.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

/** Loads the public gallery's items page in the current sort and marks the sort's tab; run it on the UI thread. */
class ShowItemsRunnable implements Runnable {
    final PublicGalleryActivity activity;

    ShowItemsRunnable(PublicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.findViewById(2131428212).setVisibility(View.VISIBLE);
        this.activity.webView.loadUrl("file:///android_asset/items.html");
        this.activity.updateTabColors();
    }
}
