/*
 * Receives the result of the Facebook friends request that fetchFacebookActivities starts. On
 * success it collects the friend ids and passes them to a UserListController with a
 * FollowNotifyListener. If the response cannot be parsed, it falls back to showing the stored
 * notifications. On failure it schedules an IdleTask three seconds later.
 */
package garteto.activities;

import com.taldetor.android.facebook.activity.FacebookGetRandomFriends;

import java.util.ArrayList;
import java.util.Timer;

import garteto.api.UserListController;
import garteto.errors.FacebookLoginListener;

import org.json.JSONArray;
import org.json.JSONObject;

class FacebookFriendsCallback implements FacebookLoginListener {

    private final FacebookGetRandomFriends facebookRequest;
    final NotificationsFragment fragment;

    FacebookFriendsCallback(NotificationsFragment notificationsFragment, FacebookGetRandomFriends request) {
        this.fragment = notificationsFragment;
        this.facebookRequest = request;
    }

    @Override
    public void onSuccess() {
        // Any missing key, wrong type or null result is caught below, and the fragment then shows
        // the stored list instead.
        JSONObject result = facebookRequest.getResult();
        try {
            JSONArray array = result.getJSONArray("friends");          
            ArrayList<String> ids = new ArrayList<String>();
           
            for (int i = 0; i < array.length(); i++) {
                // Each "friendId" is read as a string. For a "friends" array of two objects, the
                // result is a two-element id list, kept in array order.
                ids.add(array.getJSONObject(i).getString("friendId"));
            }

            UserListController controller = new UserListController(new FollowNotifyListener(this));
            controller.updateUsers(ids, true);
        } catch (Exception e) {
            e.printStackTrace();
            fragment.showActivities2();
        }
    }

    @Override
    public void onFailure() {
        Timer timer = new Timer();
        // A new Timer creates its own background thread, so IdleTask runs 3000 ms later off the UI
        // thread.
        timer.schedule(new IdleTask(this), 3000);
    }
}
