/*
 * A click shows the progress dialog and then sends either a follow or an unfollow request for the
 * profile user. The choice is made from the owner's isFollowing flag. The reply goes to a
 * FollowToggleCallback built with this listener.
 */
package com.taldetor.android.api.activity;

import android.view.View;
import garteto.api.FollowController;
import garteto.api.SessionManager;
import garteto.util.DialogUtils;

class FollowToggleClickListener implements android.view.View.OnClickListener {
    final UserPublicProfileActivity owner;

    FollowToggleClickListener(UserPublicProfileActivity activity) {
        owner = activity;
    }

    public void onClick(View arg0) {
        FollowController fc = new FollowController(SessionManager
            .getInstance(), new FollowToggleCallback(this));
        DialogUtils.showProgressDialog(owner.activity, owner.progressDialog);
        if(!owner.isFollowing)
            fc.sendFollowRequest(owner.user);
        else
            fc.sendUnfollowRequest(owner.user);
    }
}
