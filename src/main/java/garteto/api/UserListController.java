/*
 * Runs user searches, either by text query or by a list of Facebook friend ids. On a 200 reply it
 * replaces its list with one User per entry of the response's "users" array. Both search methods
 * take the session user, build their request and call prepareRequest before sendRequest. isSuccess
 * and isCreated read the status of the last reply.
 */
package garteto.api;

import java.util.ArrayList;

import garteto.http.ApiRequest;
import garteto.http.ApiResponse;
import garteto.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.taldetor.android.AppLog;

public class UserListController extends Response {

    private static final String TAG = UserListController.class.getSimpleName();
    
    private User user = null;
    private ArrayList users = null;
    /**
     * Stays 300 until the first reply, so isSuccess and isCreated start false.
     */
    private int statusCode = 300;
    
    public UserListController(LoaderListener observer) {
        super(SessionManager.getInstance(), observer);
        users = new ArrayList();
    }
    
    @Override
    boolean requiresSession() {
        return true;
    }
    
    @Override
    boolean onRequestCompleted(ApiRequest req, ApiResponse res) throws JSONException {
        AppLog.debug(TAG, "onRequestCompleted() - req:", req, " res:", res);
        
        statusCode = res.getStatusCode();
        
        if(statusCode == 200){
        	JSONObject responseObject = res.getJson();
        	AppLog.debug(TAG, "responseObject:", responseObject.toString(2));
        	
        	// Without a "users" key the old list is kept. With one, the list is cleared first, so
        	// an empty array leaves it empty, while an array of three objects gives three users.
        	if(responseObject.has("users")){
            	JSONArray jsonArray = responseObject.getJSONArray("users");
            	users.clear();
            	for(int i = 0; i < jsonArray.length(); i++){
            		// A non-object entry makes getJSONObject throw a JSONException, which leaves
            		// the list partly filled.
            		JSONObject jsonObject = jsonArray.getJSONObject(i);
            		users.add(new User(jsonObject));
            	}
        	}
        	
        }
        return true;
    }
    
    /**
     * Takes the session user on the first call and caches it. Throws if there is no session user.
     */
    public User getUser() {
        if (this.user == null) {
            this.user = super.getSessionUser();
            if (this.user == null) {
                throw new IllegalStateException("No session user assigned");
            }
        }
        return this.user;
    }
    
    public boolean isSuccess(){
    	return statusCode == 200;
    }
    
    public boolean isCreated(){
    	return statusCode == 201;
    }
    
    /**
     * Returns the live list itself, which the next 200 reply with a "users" key clears and
     * refills.
     */
    public ArrayList getUsers(){
    	return users;
    }
    
    /**
     * This will create a FindUserRequest and update the user's list
     * @param query
     */
    public void searchUsers(String query) {
        User user = this.getUser();
        FindUserRequest req = new FindUserRequest(this.getRequestListener(), user, query);
        this.prepareRequest();
        sendRequest((ApiRequest) req);
    }
    
    /**
     * This will create a FindFacebookFriendsRequest and update the user's list
     * @param facebookFriendIds
     */
    public void updateUsers(ArrayList facebookFriendIds, boolean update) {
        User user = this.getUser();
        FindFacebookFriendsRequest req = new FindFacebookFriendsRequest(this.getRequestListener(), user, facebookFriendIds, update);
        this.prepareRequest();
        sendRequest((ApiRequest) req);
    }
    
}
