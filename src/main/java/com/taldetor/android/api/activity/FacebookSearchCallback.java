/*
 * Handles the reply to a friends search started from the Facebook login listener and updates the
 * owning screen's user list. The progress dialog is dismissed first, on both success and failure.
 * On success a non-null list replaces all rows, with a toast when it is empty. A created status
 * instead shows the invite-success toast. Every loaded reply is also tracked as an analytics
 * event.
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

class FacebookSearchCallback implements LoaderListener {
    final FacebookFriendsLoginListener owner;

    FacebookSearchCallback(FacebookFriendsLoginListener fragment) {
        owner = fragment;
    }

    public void onLoaded(Response response) {

        // The response must be a UserListController; any other type throws ClassCastException
        // here.
        UserListController controller = (UserListController) response;
        DialogUtils.dismissProgressDialog(owner.activity.activity, owner.activity.progressDialog);
        if(controller.isSuccess()) {
            ArrayList<User> userList = controller.getUsers();
            // A null user list leaves the current rows as they were.
            if(userList != null) {
                if(userList.size() == 0)
                    ToastUtils.showToast(owner.activity.activity, R.string.list_empty_search);
                owner.activity.users.clear();
                owner.activity.users.addAll(userList);
                owner.activity.adapter.notifyDataSetChanged();
            }
        } else if(controller.isCreated())
            ToastUtils.showToast(owner.activity.activity, R.string.invite_success_facebook);
        owner.activity.adapter.notifyDataSetChanged();
        Analytics.getInstance(owner.activity.activity).trackEvent("viral", "search_fb_clicked",
            "friends", 1);
    }

    /**
     * A failure only closes the progress dialog, with no message, and the list keeps its rows.
     */
    public void onLoadFailed(Response response, Exception exception) {
        DialogUtils.dismissProgressDialog(owner.activity.activity, owner.activity.progressDialog);
    }
}
