/*
 * Points MyNetworkActivity's web view at the bundled network page; it touches no other state, so
 * it can be run repeatedly.
 */
package com.taldetor.android.gallery.activity;

/** Loads the my-network page, which then asks the bridge for its items. */
class UiRefreshTask implements Runnable {
    final MyNetworkActivity activity;

    UiRefreshTask(MyNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.webView.loadUrl("file:///android_asset/items_my_network.html");
    }
}
