/*
 * Callback for a request made by ProfileSettingsActivity: success dismisses the progress dialog
 * and calls refreshProfile, and failure shows the no-connection dialog.
 */
package com.taldetor.android.api.activity;

import android.os.Handler;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.util.ActivityHelper;
import garteto.util.DialogUtils;

class ProfilePresenterListener implements LoaderListener {
    final ProfileSettingsActivity owner;

    ProfilePresenterListener(ProfileSettingsActivity activity) { owner = activity; }

    @Override
    public void onLoaded(Response response) {
        DialogUtils.dismissProgressDialog(owner.activity, owner.progressDialog);
        owner.refreshProfile();
    }

    @Override
    public void onLoadFailed(Response response, Exception exception) {
        // On failure refreshProfile is not called, so the profile already on screen stays shown.
        ActivityHelper.showNoConnectionDialog(owner.activity, new Handler());
        DialogUtils.dismissProgressDialog(owner.activity, owner.progressDialog);
    }
}
