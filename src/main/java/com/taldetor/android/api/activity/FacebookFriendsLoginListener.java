/*
 * Follows a Facebook login for the find-friends screen. On success it reads the friend list held
 * by FacebookGetRandomFriends, collects each entry's "friendId" string and asks UserListController
 * to update those users, with FacebookSearchCallback receiving the reply. On failure it dismisses
 * the progress dialog and schedules a PollingTimerTask once, 3000 ms later.
 */
package com.taldetor.android.api.activity;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import com.taldetor.android.facebook.activity.FacebookGetRandomFriends;

import garteto.api.UserListController;
import garteto.errors.FacebookLoginListener;
import garteto.util.DialogUtils;

class FacebookFriendsLoginListener implements FacebookLoginListener {
    private final FacebookGetRandomFriends friends;
    final FindFriendsActivity activity;

    FacebookFriendsLoginListener(FindFriendsActivity activity, FacebookGetRandomFriends friends) {
        this.activity = activity;
        this.friends = friends;
    }

    @Override
    public void onSuccess() {
        JSONObject result = this.friends.getResult();
        try {
            JSONArray jsonFriends = result.getJSONArray("friends");
            ArrayList<String> fIds = new ArrayList();
            for (int i = 0; i < jsonFriends.length(); i++) {
                fIds.add(jsonFriends.getJSONObject(i).getString("friendId"));
            }
            new UserListController(new FacebookSearchCallback(this)).updateUsers(fIds, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure() {
        DialogUtils.dismissProgressDialog(this.activity.activity, this.activity.progressDialog);
        // Timer runs the task on its own background thread, not the UI thread.
        new Timer().schedule(new PollingTimerTask(this), 3000);
    }
}
