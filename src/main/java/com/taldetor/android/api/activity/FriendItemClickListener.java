/*
 * Opens the profile of the tapped row in the find-friends list, using the row index as the adapter
 * position, without recording analytics.
 */
package com.taldetor.android.api.activity;

import android.view.View;
import android.widget.AdapterView;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final FindFriendsActivity activity;

    FriendItemClickListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
        this.activity.openProfile(this.activity.adapter.getItem(index));
    }
}
