/*
 * Handles the reply to a Facebook connect request from the find-friends screen. It loads Facebook
 * friends when connected, and shows one shared toast when the state is disconnected or pending or
 * the request failed.
 */
package com.taldetor.android.api.activity;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.UserManager;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class FacebookConnectCallback implements LoaderListener {
    final FindFriendsActivity activity;

    FacebookConnectCallback(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Response response) {
        if (((UserManager) response).isFacebookConnected()) {
            this.activity.loadFacebookFriends();
        }
        // This is a separate check, not an else, so a connected reply can still reach the toast;
        // the progress dialog is dismissed afterwards in either case.
        if (((UserManager) response).isFacebookDisconnected() || ((UserManager) response).isFacebookPending()) {
            ToastUtils.showToast(this.activity.activity, 2131296398);
        }
        DialogUtils.dismissProgressDialog(this.activity.activity, this.activity.progressDialog);
    }

    @Override
    public void onLoadFailed(Response response, Exception e) {
        ToastUtils.showToast(this.activity.activity, 2131296398);
        DialogUtils.dismissProgressDialog(this.activity.activity, this.activity.progressDialog);
    }
}
