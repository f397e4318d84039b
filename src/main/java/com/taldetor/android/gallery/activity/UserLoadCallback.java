/*
 * Bridges the followings loader and MyNetworkActivity: on success it collects user ids, stores
 * them joined in extraUserIds and refreshes the page; on either outcome it dismisses the progress
 * dialog.
 */
package com.taldetor.android.gallery.activity;

import java.util.ArrayList;

import garteto.api.ListResponse;
import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.model.User;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

/** The followings of the my-network user: their ids become the page's extra users, then the page loads. */
class UserLoadCallback implements LoaderListener {
    final MyNetworkActivity activity;

    UserLoadCallback(MyNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Response response) {
        ArrayList ids = new ArrayList();
        for (User user : ((ListResponse) response).getUsers()) {
            ids.add(user.getId());
        }
        // extraUserIds must be set before refreshUi, because the refreshed page is what reads the
        // joined list.
        this.activity.extraUserIds = this.activity.joinWithComma(ids);
        this.activity.refreshUi();
        DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
    }

    @Override
    public void onLoadFailed(Response response, Exception e) {
        DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
        // The failure path shows a toast from a raw resource id and leaves extraUserIds unchanged.
        ToastUtils.showToast(this.activity, 2131296265);
    }
}
