package garteto.api;

import org.json.JSONArray;

import garteto.http.ApiRequest;
import garteto.http.ApiResponse;
import garteto.model.User;
import garteto.util.AccountStorage;

/**
 * Sends follow and unfollow requests for the session user and keeps the status code of the last
 * response for the isStatus* checks.
 */
public class FollowController extends BaseRequestController
{
    private static final String TAG;
    
    User sessionUser;
    private int statusCode;
    
    public FollowController(final App app, final RequestCallback requestCallback) {
        super(app, requestCallback);
        this.sessionUser = null;
        // 300 matches none of the 200, 201 or 202 checks, so every isStatus* method returns false
        // until a response arrives.
        this.statusCode = 300;
    }
    
    @Override
    boolean isPersistent() {
        return true;
    }
    
    @Override
    boolean onRequestCompleted(final ApiRequest apiRequest, final ApiResponse apiResponse) {
        this.statusCode = apiResponse.getStatusCode();
        // Stores null under si_followings after every completed request, whatever its status.
        new AccountStorage().saveJsonArray(App.getInstance().getContext(), "si_followings", (JSONArray)null);
        return true;
    }
    
    public User getSessionUser() {
        // The user is resolved once and then reused. If none is assigned, this throws
        // IllegalStateException.
        if (this.sessionUser == null) {
            this.sessionUser = super.getAssignedUser();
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
        final CollageState request = new CollageState(this.getActivityResIds(), sessionUser, user);
        // Pending items are cleared before each new request is executed.
        this.clearPendingItems();
        this.execute(request);
    }
    
    public void sendUnfollowRequest(final User user) {
        final User sessionUser = this.getSessionUser();
        final UnfollowRequest request = new UnfollowRequest(this.getActivityResIds(), sessionUser, user);
        this.clearPendingItems();
        this.execute(request);
    }
    
    static {
        TAG = FollowController.class.getSimpleName();
    }
}
