/*
 * Opens the public profile of the tapped follower. The tapped item is stored under "userKey" in
 * the session catalog cache, where the follower and following load callbacks read the user's name.
 * The owner's stored intent is reused, with "from" set to the profile class name.
 */
package com.taldetor.android.api.activity;

import android.view.View;
import android.widget.AdapterView;
import garteto.api.SessionManager;

class FollowerItemClickListener implements AdapterView.OnItemClickListener {
    final UserPublicProfileActivity owner;

    FollowerItemClickListener(UserPublicProfileActivity activity) {
        owner = activity;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        SessionManager.getInstance().getCatalogCache().put("userKey", owner.listAdapter.getItem(arg2));

        owner.intent.setClass(owner.activity, UserPublicProfileActivity.class);
        owner.intent.putExtra("from", UserPublicProfileActivity.class.getName());
        owner.startActivity(owner.intent);
    }
}
