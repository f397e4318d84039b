/*
 * Session-bound controller that sends follow and unfollow requests from the session user to
 * another user. Each send resolves the session user, builds the request with this controller's
 * request listener, calls prepareRequest and then sendRequest. When a response arrives,
 * onRequestCompleted records its status code for the isStatus checks and stores null under
 * si_followings, returning true for every response.
 */
package garteto.api;

import org.json.JSONArray;

import garteto.http.ApiRequest;
import garteto.http.ApiResponse;
import garteto.model.User;
import garteto.util.AccountStorage;

public class FollowController extends Response
{
    private static final String TAG;
    
    User sessionUser;
    private int statusCode;
    
    public FollowController(final SessionManager app, final LoaderListener requestCallback) {
        super(app, requestCallback);
        this.sessionUser = null;
        // 300 matches none of the 200, 201 or 202 checks, so each isStatus method reports false
        // until a response arrives.
        this.statusCode = 300;
    }
    
    @Override
    boolean requiresSession() {
        return true;
    }
    
    @Override
    boolean onRequestCompleted(final ApiRequest apiRequest, final ApiResponse apiResponse) {
        this.statusCode = apiResponse.getStatusCode();
        // Null is saved under si_followings for every status code, success or not.
        new AccountStorage().saveJsonArray(SessionManager.getInstance().getContext(), "si_followings", (JSONArray)null);
        return true;
    }
    
    public User getSessionUser() {
        // The session user is cached after the first successful lookup. A null result throws
        // IllegalStateException, and the next call tries the lookup again.
        if (this.sessionUser == null) {
            this.sessionUser = super.getSessionUser();
            if (this.sessionUser == null) {
                throw new IllegalStateException("No session user assigned");
            }
        }
        return this.sessionUser;
    }
    
    public boolean isStatusOk() {
        return this.statusCode == 200;
    }
    
    public boolean isStatusCreated() {
        return this.statusCode == 201;
    }
    
    public boolean isStatusAccepted() {
        return this.statusCode == 202;
    }
    
    public void sendFollowRequest(final User user) {
        final User sessionUser = this.getSessionUser();
        final FollowRequest request = new FollowRequest(this.getRequestListener(), sessionUser, user);
        this.prepareRequest();
        this.sendRequest(request);
    }
    
    public void sendUnfollowRequest(final User user) {
        final User sessionUser = this.getSessionUser();
        final UnfollowRequest request = new UnfollowRequest(this.getRequestListener(), sessionUser, user);
        this.prepareRequest();
        this.sendRequest(request);
    }
    
    static {
        TAG = FollowController.class.getSimpleName();
    }
}
