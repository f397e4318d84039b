package com.taldetor.android.gallery.activity;

import android.view.View;
import android.widget.Button;

import org.json.JSONException;

import garteto.api.FollowController;
import garteto.api.SessionManager;
import garteto.user.User;
import garteto.util.ProgressDialogs;

class GalleryItemShareClickListener implements View.OnClickListener {
    final GalleryItemActivity activity;
    private final Button followStatus;
    
    GalleryItemShareClickListener(final GalleryItemActivity activity, final Button followStatus) {
        this.activity = activity;
        this.followStatus = followStatus;
    }
    
    @Override
    public void onClick(final View view) {
        // The controller reports back through the listener, which updates the follow button.
        final FollowController followController = new FollowController(SessionManager.getInstance(), new SocialStatusListener(this, this.followStatus));
        ProgressDialogs.show(this.activity, this.activity.progressDialog);
        // A follow is sent only when youFollow is false. An unfollow is never sent from here.
        if (!this.activity.youFollow) {
            try {
                followController.follow(new User(this.activity.item.getOwner().getJson()));
            }
            catch (JSONException ex) {
                ex.printStackTrace();
                ProgressDialogs.dismiss(this.activity, this.activity.progressDialog);
            }
        }
    }
}
