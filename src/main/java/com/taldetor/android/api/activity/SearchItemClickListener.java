/*
 * Opens the profile of the tapped user in the find-friends results and records a
 * "search_open_profile" analytics event, using the row index as the adapter position.
 */
package com.taldetor.android.api.activity;

import android.view.View;
import android.widget.AdapterView;

import garteto.util.Analytics;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final FindFriendsActivity activity;

    SearchItemClickListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
        this.activity.openProfile(this.activity.adapter.getItem(index));
        Analytics.getInstance(this.activity.activity).trackEvent("viral", "search_open_profile", "friends", 1);
    }
}
