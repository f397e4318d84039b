/*
 * Handles the reply to a user search on the find-friends screen. The progress dialog is dismissed
 * first. A successful reply then replaces the activity's user list and refreshes the adapter,
 * while a reply marked created only shows a toast. A "search_user" analytics event is recorded
 * after any reply, but not after a failed load.
 */
package com.taldetor.android.api.activity;

import java.util.ArrayList;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.UserListController;
import garteto.model.User;
import garteto.util.Analytics;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class FriendSearchCallback implements LoaderListener {
    final FindFriendsActivity activity;

    FriendSearchCallback(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Response response) {
        UserListController userManager = (UserListController) response;
        DialogUtils.dismissProgressDialog(this.activity.activity, this.activity.progressDialog);
        if (userManager.isSuccess()) {
            ArrayList<User> profiles = userManager.getUsers();
            if (profiles != null) {
                // An empty result still clears the list, so the previous results disappear as the
                // toast appears.
                if (profiles.size() == 0) {
                    ToastUtils.showToast(this.activity.activity, 2131296461);
                }
                this.activity.users.clear();
                this.activity.users.addAll(profiles);
                this.activity.adapter.notifyDataSetChanged();
            }
        } else if (userManager.isCreated()) {
            ToastUtils.showToast(this.activity.activity, 2131296523);
        }
        Analytics.getInstance(this.activity.activity).trackEvent("viral", "search_user", "friends", 1);
    }

    @Override
    public void onLoadFailed(Response response, Exception e) {
        DialogUtils.dismissProgressDialog(this.activity.activity, this.activity.progressDialog);
    }
}
