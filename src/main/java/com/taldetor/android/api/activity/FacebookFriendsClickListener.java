/*
 * Starts loading Facebook friends on the find-friends screen when the bound view is clicked.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class FacebookFriendsClickListener implements View.OnClickListener {
    final FindFriendsActivity activity;

    FacebookFriendsClickListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadFacebookFriends();
    }
}
