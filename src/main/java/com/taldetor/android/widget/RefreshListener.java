/*
 * Single-method callback that PullToRefreshListView calls once for each accepted pull.
 */
package com.taldetor.android.widget;

/** Told when the user pulls a PullToRefreshListView down to refresh it. */
public interface RefreshListener {
    void onRefresh();
}
