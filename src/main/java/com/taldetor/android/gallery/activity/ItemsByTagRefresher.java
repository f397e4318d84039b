/*
 * Reloads the bundled items_by_tag.html page into the activity's web view, then refreshes its
 * adapter; both touch views, so run it on the UI thread.
 */
package com.taldetor.android.gallery.activity;

class ItemsByTagRefresher implements Runnable {
    final TagItemSelectedListener fragment;
    
    ItemsByTagRefresher(final TagItemSelectedListener fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.activity.webView.loadUrl("file:///android_asset/items_by_tag.html");
        this.fragment.activity.adapter.notifyDataSetChanged();
    }
}
