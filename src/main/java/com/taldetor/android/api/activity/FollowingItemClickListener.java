/*
 * Opens the public profile of the tapped followed user. The user is first stored under "userKey"
 * in the session catalog cache, where the load callbacks read its name. The reused intent gets
 * "from" set to the profile class name.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import garteto.api.SessionManager;

class FollowingItemClickListener implements AdapterView.OnItemClickListener {
    final UserPublicProfileActivity owner;

    FollowingItemClickListener(UserPublicProfileActivity activity) {
        owner = activity;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        SessionManager.getInstance().getCatalogCache().put("userKey", owner.listAdapter.getItem(arg2));

        owner.intent.setClass(owner.activity, UserPublicProfileActivity.class);
        // setFlags replaces every flag already on the reused intent with
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT alone.
        owner.intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        owner.intent.putExtra("from", UserPublicProfileActivity.class.getName());
        owner.startActivity(owner.intent);
    }
}
