/*
 * Runs on behalf of a PopularLoadThread: makes one view visible, loads the tag page into that
 * thread's gallery WebView and refreshes its adapter.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class RefreshGalleryRunnable implements Runnable {
    final PopularLoadThread owner;

    RefreshGalleryRunnable(PopularLoadThread owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.galleryView.findViewById(2131428212).setVisibility(View.VISIBLE);
        this.owner.galleryView.webView.loadUrl("file:///android_asset/items_by_tag.html");
        this.owner.galleryView.adapter.notifyDataSetChanged();
    }
}
