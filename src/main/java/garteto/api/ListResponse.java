/*
 * Controller for a user's followings and followers. request records the listed user, clears both
 * lists, and sends a FriendListRequest through Response.sendRequest with a session required. On a
 * 200 reply, onRequestCompleted rebuilds both lists and, when the listed user is the session user,
 * hands the followings array to FollowingsSaveThread. The lists are the same objects across calls,
 * so callers holding them see them cleared and refilled.
 */
package garteto.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import garteto.http.ApiRequest;
import garteto.http.ApiResponse;
import garteto.model.User;

/**
 * Loads whom a user follows and who follows that user. The session user's followings are also
 * kept under si_followings.
 */
public class ListResponse extends Response {
    private final ArrayList<User> users = new ArrayList<User>();
    private final ArrayList<User> followers = new ArrayList<User>();
    /**
     * Set before each send and read by the reply handler to decide whether the followings belong
     * to the session user.
     */
    private User listedUser;

    public ListResponse(LoaderListener listener) {
        super(SessionManager.getInstance(), listener);
    }

    @Override
    boolean requiresSession() {
        return true;
    }

    @Override
    boolean onRequestCompleted(ApiRequest request, ApiResponse response) throws JSONException {
        // Any other status fails the load without reading the body, and the lists stay empty after
        // prepareRequest.
        if (response.getStatusCode() != 200) {
            return false;
        }
        JSONObject body = response.getJson();
        JSONArray followings = body.optJSONArray("followings");
        readUsers(followings, this.users);
        readUsers(body.optJSONArray("followers"), this.followers);
        if (followings != null && this.listedUser.getId().equals(getSessionUser().getId())) {
            new FollowingsSaveThread(this, followings).start();
        }
        return true;
    }

    private static void readUsers(JSONArray json, ArrayList<User> list) throws JSONException {
        for (int i = 0; json != null && i < json.length(); i++) {
            list.add(new User(json.getJSONObject(i)));
        }
    }

    @Override
    void prepareRequest() {
        this.users.clear();
        this.followers.clear();
        super.prepareRequest();
    }

    public void request(User user) {
        this.listedUser = user;
        FriendListRequest req = new FriendListRequest(getRequestListener(), user, getSessionManager().getSession());
        prepareRequest();
        sendRequest(req);
    }

    /**
     * Loads the session user's lists.
     */
    public void execute() {
        request(getSessionUser());
    }

    /**
     * The users the listed user follows.
     */
    public ArrayList<User> getUsers() {
        return this.users;
    }

    public ArrayList<User> getFollowers() {
        return this.followers;
    }
}
