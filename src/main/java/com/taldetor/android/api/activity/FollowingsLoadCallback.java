/*
 * Handles the reply to a followings request on the public profile screen and works on the owner's
 * listAdapter directly. The adapter is cleared before the reply is checked, so a null or empty
 * user list leaves no old rows behind. A failure only logs the exception and keeps the current
 * rows. Both outcomes dismiss the progress dialog last.
 */
package com.taldetor.android.api.activity;

import java.util.ArrayList;
import java.util.Iterator;
import com.taldetor.android.AppLog;
import garteto.api.ListResponse;
import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.SessionManager;
import garteto.util.DialogUtils;
import garteto.model.User;

/**
 * Fills owner.listAdapter with the users this profile follows, or shows a message when there are
 * none.
 */
class FollowingsLoadCallback implements LoaderListener {
    final UserPublicProfileActivity owner;

    FollowingsLoadCallback(UserPublicProfileActivity activity) {
        owner = activity;
    }

    public void onLoaded(Response response) {
        AppLog.debug(UserPublicProfileActivity.TAG, "showFollowings  load success - ");
        ListResponse listResponse = (ListResponse) response;
        ArrayList<Object> ids = new ArrayList<Object>();
        ArrayList<User> users = listResponse.getUsers();
        owner.listAdapter.clear();

        String message = "";
        if(users == null  || users.isEmpty()) {
            // On the user's own profile the message is a leading space plus
            // not_following_any_user. On someone else's profile it is the name of the user cached
            // under "userKey", then a space, then does_not_any_followed_any_user.
            message = owner.isOwnProfile ? new StringBuilder().append(" ")
                    .append(owner.getString(R.string.not_following_any_user)).toString()
                    : new StringBuilder(String
                            .valueOf(((User) SessionManager.getInstance()
                                    .getCatalogCache().get("userKey")).getName()))
                            .append(" ").append(owner.getString(R.string.does_not_any_followed_any_user))
                            .toString();

            // A space and the search suggestion text are appended to either message before it is
            // shown.
            message = new StringBuilder(String.valueOf(message)).append(" ")
                    .append(owner.getString(R.string.search_suggestion_text)).toString();

            owner.showMessage(message);
        } else {
            owner.listAdapter.clear();
            User user;
            // The for loop's update clause runs after each body, so each user is first added to
            // the adapter and then its id is appended to ids, in reply order.
            for (Iterator<User> iterator = users.iterator(); iterator.hasNext(); ids.add(user.getId()))
            {
                user = iterator.next();
                owner.listAdapter.add(user);
            }
        }

        owner.listAdapter.notifyDataSetChanged();
        DialogUtils.dismissProgressDialog(owner.activity, owner.progressDialog);
    }

    /**
     * Nothing is cleared on failure, so the list keeps whatever rows it had and no message is
     * shown.
     */
    public void onLoadFailed(Response response, Exception exception) {
        AppLog.error(UserPublicProfileActivity.TAG, " failed with - ", exception);
        DialogUtils.dismissProgressDialog(owner.activity, owner.progressDialog);
    }
}
