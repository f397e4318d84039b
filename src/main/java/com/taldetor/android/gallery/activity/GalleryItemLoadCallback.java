/*
 * Handles a user profile load for the gallery item screen: it records whether the viewer follows
 * the item's owner and shows the follow button only when that applies. Success and failure both
 * dismiss the progress dialog.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import android.widget.Button;

import com.taldetor.android.AppLog;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.SessionManager;
import garteto.api.UserProfileRequest;
import garteto.util.DialogUtils;

class GalleryItemLoadCallback implements LoaderListener {
    final GalleryItemActivity activity;
    private final Button followStatus;
    
    GalleryItemLoadCallback(final GalleryItemActivity activity, final Button followStatus) {
        this.activity = activity;
        this.followStatus = followStatus;
    }
    
    @Override
    public void onLoadFailed(final Response response, final Exception ex) {
        AppLog.error(GalleryItemActivity.logTag, " failed with - ", ex);
        DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
    }
    
    @Override
    public void onLoaded(final Response response) {
        // The response is cast to UserProfileRequest, so this listener must only be registered for
        // that request type.
        final UserProfileRequest userProfileRequest = (UserProfileRequest)response;
        this.activity.youFollow = userProfileRequest.isYouFollow();
        // The button is shown only when the viewer is not the owner and does not follow yet: owner
        // 7, viewer 9 and youFollow false give VISIBLE; viewer 7, or youFollow true, give GONE.
        boolean b = this.activity.item.getOwner().getId() == SessionManager.getInstance().getUser().getId();
        if (!b && !this.activity.youFollow) {
            b = true;
        }
        else {
            b = false;
        }
        if (b) {
            this.followStatus.setVisibility(View.VISIBLE);
        }
        else {
            this.followStatus.setVisibility(View.GONE);
        }
        DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
    }
}
