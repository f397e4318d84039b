/*
 * Turns the loaded followings into a comma-separated id string in the activity's pendingUrl, then
 * shows the public items; a failure only closes the dialog and shows a toast.
 */
package com.taldetor.android.gallery.activity;

import garteto.api.ListResponse;
import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.model.User;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

/** The followings of the public gallery's user: their ids filter the network page, which then loads. */
class UserLoadedCallback implements LoaderListener {
    final PublicGalleryActivity activity;

    UserLoadedCallback(PublicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Response response) {
        StringBuilder ids = new StringBuilder();
        for (User user : ((ListResponse) response).getUsers()) {
            // A comma goes before every id but the first, so ids 5, 9 and 12 give "5,9,12", and no
            // users give an empty string.
            ids.append(ids.length() > 0 ? "," : "").append(user.getId());
        }
        this.activity.pendingUrl = ids.toString();
        this.activity.showPublicItems();
    }

    @Override
    public void onLoadFailed(Response response, Exception e) {
        DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
        ToastUtils.showToast(this.activity, 2131296265);
    }
}
