/*
 * Handles the reply to a Facebook user info request from the profile settings screen, acting
 * according to the request code it was built with. The progress dialog is dismissed on any reply
 * or failure.
 */
package com.taldetor.android.api.activity;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.UserManager;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class FacebookTokenCallback implements LoaderListener {
    private final int requestCode;
    final ProfileSettingsActivity activity;

    FacebookTokenCallback(ProfileSettingsActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onLoaded(Response response) {
        DialogUtils.dismissProgressDialog(this.activity.activity, this.activity.progressDialog);
        // Only codes 12, 13 and 14 act, and 14 is the code the gallery photo option passes. A
        // connected user triggers a profile refresh and a pending state shows a toast; the two
        // checks run independently, and any other code does nothing beyond the dismissal.
        switch (this.requestCode) {
            case 12:
            case 13:
            case 14:
                if (((UserManager) response).isFacebookConnected()) {
                    this.activity.refreshProfile();
                }
                if (((UserManager) response).isFacebookPending()) {
                    ToastUtils.showToast(this.activity.activity, 2131296517);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onLoadFailed(Response response, Exception e) {
        DialogUtils.dismissProgressDialog(this.activity.activity, this.activity.progressDialog);
    }
}
