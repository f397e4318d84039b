/*
 * Handles responses for the current user and starts password resets. resetPassword builds a
 * ResetPasswordRequest from the session device and the cached session user, then prepares and
 * sends it. onRequestCompleted records the status for isSuccess; on 200 in a persistent session it
 * saves the session manager's user JSON under "si_user".
 */
package garteto.api;

import com.taldetor.android.AppLog;
import garteto.util.AccountStorage;
import garteto.http.ApiRequest;
import garteto.http.ApiResponse;
import garteto.model.AuthState;
import garteto.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentUserLoader extends Response {

    private static final String TAG = CurrentUserLoader.class.getSimpleName() + " - ";

    private User currentUser = null;

    /**
     * Holds 300 before any response, so isSuccess stays false until a 200 arrives.
     */
    private int statusCode = 300;

    public CurrentUserLoader(LoaderListener listener) {
        super(SessionManager.getInstance(), listener);
    }

    @Override
    boolean onRequestCompleted(ApiRequest req, ApiResponse res) throws JSONException  {

        AppLog.debug(TAG, "onRequestCompleted() - req:", req, " res:", res);

        SessionManager sm = getSessionManager();

        statusCode = res.getStatusCode();
        JSONObject authResBody = res.getJson();

        // success
        switch (statusCode) {
            case 200:
                // The response body is not read here; what gets stored is the in-memory session
                // user, not data from this response.
                if (SessionManager.getInstance().isPersistentSession()) {
                    AccountStorage storage = new AccountStorage();
                    storage.saveJsonObject(SessionManager.getInstance().getContext(), "si_user", SessionManager.getInstance().getUser().toJson());
                }

                break;
            default:
                break;
        }

        return true;
    }

    @Override
    boolean requiresSession() {
        return true;
    }

    /**
     * Lazily caches the session user; throws IllegalStateException when no session user is set, so
     * resetPassword fails before sending anything.
     */
    public User getCurrentUser() {

        if (currentUser == null) {
            currentUser = super.getSessionUser();
            if (currentUser == null) {
                throw new IllegalStateException("No session user assigned");
            }
        }

        return currentUser;
    }

    public boolean isSuccess() {
        return statusCode == 200;
    }

    public void resetPassword(String userAgent) {
        AuthState devData = SessionManager.getInstance().getDevice();
        User user = getCurrentUser();
        ResetPasswordRequest resetPassRequest = new ResetPasswordRequest(getRequestListener(), userAgent, user, devData);

        prepareRequest();
        sendRequest(resetPassRequest);
    }

}
