/*
 * Shows the progress dialog and then starts a UserInfoFetchThread, so the dialog is already
 * visible when the fetch begins off the UI thread.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.util.DialogUtils;

class FriendsRefreshClickListener implements View.OnClickListener {
    final FindFriendsActivity activity;

    FriendsRefreshClickListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showProgressDialog(this.activity.activity, this.activity.progressDialog);
        new UserInfoFetchThread(this).start();
    }
}
