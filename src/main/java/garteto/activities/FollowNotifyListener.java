/*
 * Turns a successfully loaded user list into unread "follow" notification JSON objects, leaving
 * out the signed-in user, and saves them under "si_fb_activities" through the parent fragment's
 * JSON storage. Both the load and the failure callback end by asking the fragment to show its
 * activities, so the display still runs when the save is skipped.
 */
package garteto.activities;

import com.taldetor.android.AppLog;

import java.util.ArrayList;

import garteto.social.Notification2;
import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.SessionManager;
import garteto.api.UserListController;
import garteto.model.User;

import org.json.JSONArray;

class FollowNotifyListener implements LoaderListener {
    final FacebookFriendsCallback parent;

    FollowNotifyListener(FacebookFriendsCallback listener) {
        parent = listener;
    }

    @Override
    public void onLoaded(Response response) {
        // The cast assumes every response passed here is a UserListController; any other type
        // throws before the display call at the end.
        UserListController multiUserRequest = (UserListController) response;
        if (multiUserRequest.isSuccess()) {
            try {
                JSONArray notificationsList = new JSONArray();
                ArrayList<User> list = multiUserRequest.getUsers();
                if (list != null) {
                    for (User u : list) {
                        // skip the signed-in user
                        if (!SessionManager.getInstance().getUser().getId().equals(u.getId())) {
                            Notification2 notification = new Notification2();
                            notification.setAction("follow");
                            // The id is narrowed to int with intValue.
                            notification.setUserId(u.getId().intValue());
                            notification.setUser(u);
                            notification.setRead(false);
                            notificationsList.put(notification.toJson());
                            if (AppLog.DEBUG) {
                                AppLog.debug(parent.fragment.logTag, " fetchPicsInNotifications() - ", notification.toJson().toString());
                            }
                        }
                    }
                }
                // The array is saved even when empty, for example when the list is null or holds
                // only the signed-in user. An exception while building skips the save, but the
                // display call still runs.
                parent.fragment.jsonStorage.saveJsonArray(parent.fragment.activity, "si_fb_activities", notificationsList);
            } catch (Exception e) {
            }
        } else {
            multiUserRequest.isCreated();
        }
        parent.fragment.showActivities2();
    }

    @Override
    public void onLoadFailed(Response response, Exception e) {
        parent.fragment.showActivities2();
    }
}
