/*
 * Handler for the refresh button, which onCreate also calls with a null view for the first load:
 * offline it posts MainRefreshTask to the UI thread, otherwise it calls loadCategories, which
 * shows progress and starts CategoryLoadThread.
 */
package com.taldetor.android.wordpress;

import android.view.View;

import garteto.util.NetworkUtils;

/**
 * Reloads the blog's categories; offline it shows the no-network dialog instead.
 */
class NetworkGuardListener implements View.OnClickListener {
    final WordpressPostCategoryActivity activity;

    NetworkGuardListener(WordpressPostCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.runOnUiThread(new MainRefreshTask(this));
        } else {
            activity.loadCategories();
        }
    }
}
