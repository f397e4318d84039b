/*
 * Handles the reply to a followers request on the public profile screen. On success it refills the
 * owner's items from the response's followers, or shows a message when there are none. On failure
 * it only logs the exception. Both paths dismiss the progress dialog last.
 */
package com.taldetor.android.api.activity;

import java.util.ArrayList;
import com.taldetor.android.AppLog;
import garteto.api.ListResponse;
import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.SessionManager;
import garteto.util.DialogUtils;
import garteto.model.User;

/**
 * Fills owner.items, then notifies owner.listAdapter.
 */
class FollowersLoadCallback implements LoaderListener {
    final UserPublicProfileActivity owner;

    FollowersLoadCallback(UserPublicProfileActivity activity) {
        owner = activity;
    }

    public void onLoaded(Response response) {
        AppLog.debug(UserPublicProfileActivity.TAG, " showFollowers  load success - ");

        ListResponse listResponse = (ListResponse) response;
        ArrayList<User> followers = listResponse.getFollowers();
        // Items are cleared before the check, so an empty or null reply also empties the list
        // instead of keeping the previous rows.
        owner.items.clear();
        if(followers == null || followers.isEmpty()) {
            // On the user's own profile the message is a fixed string. Otherwise it begins with
            // the name of the user cached under "userKey", which the item click listeners put
            // there. Either way, no_follower_text is appended before the message is shown.
            String message = owner.isOwnProfile ? owner.getString(R.string.not_following_any_user)
                    : new StringBuilder(
                            String.valueOf(((User) SessionManager.getInstance().getCatalogCache()
                                    .get("userKey")).getName())).append(
                            owner.getString(R.string.does_not_any_followed_any_user)).toString();

            owner.showMessage(new StringBuilder(String.valueOf(message)).append(
                    owner.getString(R.string.no_follower_text)).toString());
        } else {
            owner.items.clear();
            owner.items.addAll(followers);
        }

        owner.listAdapter.notifyDataSetChanged();
        DialogUtils.dismissProgressDialog(owner.activity, owner.progressDialog);
    }

    /**
     * On failure the items and the list stay as they were, and no message is shown.
     */
    public void onLoadFailed(Response response, Exception exception) {
        AppLog.error(UserPublicProfileActivity.TAG, " failed with - ", exception);
        DialogUtils.dismissProgressDialog(owner.activity, owner.progressDialog);
    }
}
