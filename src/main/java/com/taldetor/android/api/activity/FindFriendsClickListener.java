/*
 * Opens the find-friends screen by retargeting the profile screen's stored intent, so the extras
 * already on it go along.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class FindFriendsClickListener implements android.view.View.OnClickListener {
    final UserPublicProfileActivity owner;

    FindFriendsClickListener(UserPublicProfileActivity activity) {
        owner = activity;
    }

    public void onClick(View arg0) {
        owner.intent.setClass(owner, FindFriendsActivity.class);
        owner.startActivity(owner.intent);
    }
}
