/*
 * Only points the activity's web view at a bundled asset page; no activity state changes, so
 * repeated runs just load it again.
 */
package com.taldetor.android.gallery.activity;

/** Loads the page of the items of the users one follows; run it on the UI thread. */
class ShowNetworkRunnable implements Runnable {
    final PublicGalleryActivity activity;

    ShowNetworkRunnable(PublicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.webView.loadUrl("file:///android_asset/items_my_network.html");
    }
}
