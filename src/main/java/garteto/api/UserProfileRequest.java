/*
 * Loads another user's profile for the session user. A 200 response fills the other user, the
 * follow flags, the follower and following counts and an app list, each only when its key is
 * present. requestFollow resets these fields through prepareRequest and sends a UserDetailsRequest
 * for the session user, the target user and the current app.
 */
package garteto.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.taldetor.android.AppLog;
import garteto.http.ApiRequest;
import garteto.http.ApiResponse;
import garteto.model.AppInfo;
import garteto.model.User;

public class UserProfileRequest extends Response {
    private static final String TAG = UserProfileRequest.class.getSimpleName();
    /**
     * Starts at 300 and is overwritten by every response, whatever its code.
     */
    private int statusCode = 300;

    User sessionUser = null;
    User otherUser = null;
    private int followingCount = 0;
    private int followersCount = 0;
    private boolean followsYou = false;
    private boolean youFollow = false;
    private ArrayList apps = new ArrayList();

    public UserProfileRequest(LoaderListener listener) {
        super(SessionManager.getInstance(), listener);
    }

    @Override
    boolean requiresSession() {
        return true;
    }

    @Override
    boolean onRequestCompleted(ApiRequest request, ApiResponse res) throws JSONException {

        AppLog.debug(TAG, "onRequestCompleted() - req:", request, " res:", res);
        statusCode = res.getStatusCode();

        // Clearing first means a non-200 response leaves the app list empty, while counts and
        // flags keep their earlier values.
        apps.clear();

        if (statusCode == 200) {
            AppLog.debug(TAG,"responseObject:",res.getJson().toString(2));
            JSONObject obj = res.getJson();

            if(obj.has("other_user")) {
                otherUser = new User(obj.getJSONObject("other_user"));
            }

            // Absent keys leave earlier values in place. prepareRequest resets counts and flags
            // but not otherUser, so the previous other user stays until a response brings a new
            // one.
            if(obj.has("follows_you")) {
                followsYou = obj.getBoolean("follows_you");
            }

            if(obj.has("you_follow")) {
                youFollow = obj.getBoolean("you_follow");
            }

            if(obj.has("following")) {
                followingCount = obj.getInt("following");
            }
            if(obj.has("followers")) {
                followersCount = obj.getInt("followers");
            }

            if(obj.has("apps")) {
                JSONArray jsonArray = obj.getJSONArray("apps");

                apps.clear();
                
                for(int i = 0 ; i < jsonArray.length(); i++) {
                    // Each array element becomes an AppInfo, in response order; a non-object
                    // element makes getJSONObject throw JSONException out of this method.
                    apps.add(new AppInfo(jsonArray.getJSONObject(i)));
                }
            }
            return true;
        }

        // Non-200 codes also return true; only statusCode records the outcome.
        return true;
    }

    public User getSessionUser() {
        if(sessionUser == null) {
            // Cached after the first call; a null from the base class throws instead of being
            // cached.
            sessionUser = super.getSessionUser();
            if(sessionUser == null) { throw new IllegalStateException("No session user assigned"); }
        }
        return sessionUser;
    }

    public User getOtherUser() {return otherUser;}
    public int getFollowingCount() {return followingCount;}
    public boolean isFollowsYou() {return followsYou;}
    public boolean isYouFollow() {return youFollow;}
    public int getFollowersCount() {return followersCount;}

    public void requestFollow(User user) {
        User sessionUser = getSessionUser();
        AppInfo appInfo = SessionManager.getInstance().getSession();
        UserDetailsRequest follow = new UserDetailsRequest(getRequestListener(), sessionUser, user, appInfo);
        prepareRequest();
        sendRequest(follow);
    }

    @Override void prepareRequest() {
        followingCount = 0;
        followersCount = 0;
        followsYou = false;
        youFollow = false;
        apps.clear();
        super.prepareRequest();
    }
}
