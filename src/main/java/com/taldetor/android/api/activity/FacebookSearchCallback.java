package com.taldetor.android.api.activity;

import java.util.ArrayList;
import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.UserListController;
import garteto.model.User;
import garteto.util.Analytics;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

/**
 * Handles a Facebook friend search result for the fragment's search activity.
 */
class FacebookSearchCallback implements LoaderListener {
    final FacebookSearchFragment owner;

    FacebookSearchCallback(FacebookSearchFragment fragment) {
        owner = fragment;
    }

    public void onLoaded(Response response) {

        UserListController controller = (UserListController) response;
        // Progress is hidden first, whatever the result.
        DialogUtils.dismissProgressDialog(owner.searchActivity.activity, owner.searchActivity.progressDialog);
        if(controller.isSuccess()) {
            ArrayList<User> userList = controller.getUsers();
            // A null list keeps the old results. An empty list clears them and shows a toast.
            if(userList != null) {
                if(userList.size() == 0)
                    ToastUtils.showToast(owner.searchActivity.activity, R.string.list_empty_search);
                owner.searchActivity.resultList.clear();
                owner.searchActivity.resultList.addAll(userList);
                owner.searchActivity.resultAdapter.notifyDataSetChanged();
            }
        } else if(controller.isCreated())
            ToastUtils.showToast(owner.searchActivity.activity, R.string.invite_success_facebook);
        // Notified on every loaded path, including failed and created responses.
        owner.searchActivity.resultAdapter.notifyDataSetChanged();
        // Tracked for every loaded response, even unsuccessful ones, but not when the load fails.
        Analytics.getInstance(owner.searchActivity.activity).trackEvent("viral", "search_fb_clicked",
            "friends", 1);
    }

    /**
     * A failed load only hides progress and shows no message.
     */
    public void onLoadFailed(Response response, Exception exception) {
        DialogUtils.dismissProgressDialog(owner.searchActivity.activity, owner.searchActivity.progressDialog);
    }
}
