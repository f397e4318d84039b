/*
 * Session-bound controller whose send method issues a LogoutRequest built from the session user
 * and the current device. On a 200 response, onRequestCompleted clears the cached session and the
 * stored followings, runs SessionCleaner.clear, and reloads the user from the response's user
 * object. It then clears the catalog cache, persists the user when the session is persistent, and
 * re-parses the whole body as a session response. Every status code returns true, and the code is
 * kept for isStatusOk.
 */
package garteto.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.taldetor.android.AppLog;

import garteto.http.ApiRequest;
import garteto.http.ApiResponse;
import garteto.model.AuthState;
import garteto.model.User;
import garteto.util.AccountStorage;

public class FollowUserController extends Response
{
    private static final String TAG;
    private User sessionUser;
    private int statusCode;
    
    public FollowUserController(final LoaderListener requestCallback) {
        super(SessionManager.getInstance(), requestCallback);
        this.sessionUser = null;
        // 300 keeps isStatusOk false until a response is recorded.
        this.statusCode = 300;
    }
    
    @Override
    boolean requiresSession() {
        return true;
    }
    
    @Override
    boolean onRequestCompleted(final ApiRequest apiRequest, final ApiResponse apiResponse) throws JSONException {
        AppLog.debug(FollowUserController.TAG, "onRequestCompleted() - req:", apiRequest, " res:", apiResponse);
        this.getSessionManager();
        this.statusCode = apiResponse.getStatusCode();
        final JSONObject body = apiResponse.getJson();
        // Case 200 falls through to default, so it also returns true after its work.
        switch (this.statusCode) {
            case 200:
                final UserSessionParser userSessionParser = new UserSessionParser();
                userSessionParser.clearCachedSession();
                new SessionCleaner();
                SessionCleaner.clear();
                final AccountStorage accountStorage = new AccountStorage();
                accountStorage.saveJsonArray(SessionManager.getInstance().getContext(), "si_followings", (JSONArray)null);
                // Throws JSONException if the body lacks a user object, with the earlier clearing
                // steps already done.
                SessionManager.getInstance().getUser().readJson(body.getJSONObject("user"));
                SessionManager.getInstance().getCatalogCache().clear();
                if (SessionManager.getInstance().isPersistentSession()) {
                    accountStorage.saveJsonObject(SessionManager.getInstance().getContext(), "si_user", SessionManager.getInstance().getUser().toJson());
                }
                // parseSessionResponse needs user, app, app_ext, app_user, achievements and awards
                // in the body. If any of them is missing, it sets the FAILED state and throws.
                userSessionParser.parseSessionResponse(body);
            default:
                return true;
        }
    }
    
    public User getSessionUser() {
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
    
    public void sendFollowRequest() {
        final AuthState device = SessionManager.getInstance().getDevice();
        final User user = this.getSessionUser();
        final LogoutRequest request = new LogoutRequest(this.getRequestListener(), user, device);
        this.prepareRequest();
        this.sendRequest(request);
    }
    
    static {
        TAG = FollowUserController.class.getSimpleName() + " - ";
    }
}
