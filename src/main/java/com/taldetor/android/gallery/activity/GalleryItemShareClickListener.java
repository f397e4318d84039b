/*
 * Click handler that asks to follow the item's owner. It shows the progress dialog, then sends a
 * follow request only when the activity says the viewer does not follow yet; the outcome goes to a
 * SocialStatusListener holding this listener and the follow button.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import android.widget.Button;

import org.json.JSONException;

import garteto.api.FollowController;
import garteto.api.SessionManager;
import garteto.model.User;
import garteto.util.DialogUtils;

class GalleryItemShareClickListener implements View.OnClickListener {
    final GalleryItemActivity activity;
    private final Button followStatus;
    
    GalleryItemShareClickListener(final GalleryItemActivity activity, final Button followStatus) {
        this.activity = activity;
        this.followStatus = followStatus;
    }
    
    @Override
    public void onClick(final View view) {
        final FollowController followController = new FollowController(SessionManager.getInstance(), new SocialStatusListener(this, this.followStatus));
        DialogUtils.showProgressDialog(this.activity, this.activity.progressDialog);
        if (!this.activity.youFollow) {
            try {
                // The owner is turned into a User through its JSON form; a JSONException there
                // dismisses the progress dialog.
                followController.sendFollowRequest(new User(this.activity.item.getOwner().toJson()));
            }
            catch (JSONException ex) {
                ex.printStackTrace();
                DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
            }
        }
    }
}
