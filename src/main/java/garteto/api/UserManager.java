/*
 * Manages the session user's Facebook link and merges server responses back into the session user.
 * connectFacebook and removeFacebook build requests from the session device and the cached session
 * user, then prepare and send them. onRequestCompleted records the status and which kind of
 * Facebook request ran. On 200 or 201 it merges the returned "user" object into the session
 * manager's user and, for persistent sessions, saves it under "si_user".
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

public class UserManager extends Response {

    private static final String TAG = UserManager.class.getSimpleName() + " - ";

    private User currentUser = null;

    private int statusCode = 300;

    /**
     * Set by the type of the last completed request: true after a connection update, false after a
     * removal; other request types leave it unchanged.
     */
    private boolean facebookLinked = false;

    public UserManager(LoaderListener listener) {
        super(SessionManager.getInstance(), listener);
    }

    @Override
    boolean onRequestCompleted(ApiRequest req, ApiResponse res) throws JSONException  {

        AppLog.debug(TAG, "onRequestCompleted() - req:", req, " res:", res);

        int statusCode = res.getStatusCode();
        JSONObject resBody = res.getJson();

        JSONObject updatedUser = null;

        this.statusCode = statusCode;

        if (req instanceof RemoveFacebookRequest) {
            facebookLinked = false;
        }

        if (req instanceof UpdateFbConnectionRequest) {
            facebookLinked = true;
        }
        if (req instanceof FacebookConnectRequest) {
        }

        // success
        switch (statusCode) {
            case 200:
            case 201:
                // getJSONObject throws if "user" is absent, and the JSONException leaves
                // onRequestCompleted before the session user is touched.
                updatedUser = resBody.getJSONObject("user");
                // update and store user
                SessionManager.getInstance().getUser().readJson(updatedUser);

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

    public User getCurrentUser() {

        if (currentUser == null) {
            currentUser = super.getSessionUser();
            if (currentUser == null) {
                throw new IllegalStateException("No session user assigned");
            }
        }

        return currentUser;
    }

    /**
     * True only when the last status was 200 and the last Facebook request was a connection
     * update; for example, a 200 after removeFacebook yields false.
     */
    public boolean isFacebookConnected() {
        return statusCode == 200 && facebookLinked;
    }

    /**
     * Requires status 205 together with facebookLinked still being true.
     */
    public boolean isFacebookDisconnected() {
        return statusCode == 205 && facebookLinked;
    }

    /**
     * Requires status 202 together with facebookLinked being true.
     */
    public boolean isFacebookPending() {
        return statusCode == 202 && facebookLinked;
    }

    public void connectFacebook(String id, String name, String email, String photoUrl, String accessToken) {
        AuthState devData = SessionManager.getInstance().getDevice();
        User user = getCurrentUser();
        UpdateFbConnectionRequest updateRequest = new UpdateFbConnectionRequest(getRequestListener(), id, name, email, photoUrl, accessToken, user, devData);

        prepareRequest();
        sendRequest(updateRequest);
    }

    public void removeFacebook() {

        AuthState devData = SessionManager.getInstance().getDevice();
        User user = getCurrentUser();
        RemoveFacebookRequest updateRequest = new RemoveFacebookRequest(getRequestListener(), user, devData);

        prepareRequest();
        sendRequest(updateRequest);
    }

}
