/*
 * Refreshes session data without requiring a session. A 200 or 201 response that contains an
 * app_ext object starts an AppExtSyncThread on it and, when a user object is also present,
 * compares that user with the cached session user. openAppPage sends an AppExtRequest for the
 * current app, device and session user.
 */
package garteto.api;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.http.ApiRequest;
import garteto.http.ApiResponse;
import garteto.model.AuthError;
import garteto.model.AuthState;
import garteto.model.User;

public class SessionRefreshRequest extends Response {
    private static final String TAG = SessionRefreshRequest.class.getSimpleName();
    private boolean syncEnabled = SessionManager.isDebugBuild();

    public SessionRefreshRequest(LoaderListener listener) {
        super(SessionManager.getInstance(), listener);
    }

    SessionRefreshRequest(SessionManager smgr, LoaderListener listener) {
        super(smgr, listener);
    }

    @Override
    boolean requiresSession() {
        return false;
    }

    @Override
    boolean onRequestCompleted(ApiRequest request, ApiResponse res) throws JSONException {

        SessionManager smgr = getSessionManager();
        int sc = res.getStatusCode();
        JSONObject responseObject = res.getJson();

        JSONObject appExtObj = responseObject.optJSONObject("app_ext");
        if((sc == 200 || sc == 201) && appExtObj != null) {
            AppExtSyncThread appExtSync = new AppExtSyncThread(this, responseObject);
            // The sync thread starts before the user comparison, so both run concurrently on the
            // same response object.
            appExtSync.start();
            if(responseObject.has("user")) {
                User oldUser = this.getSessionUser();
                User newUser = new User();
                newUser.readJson(responseObject.optJSONObject("user"));

                // A change in either id or email, for example the same id with a new email,
                // triggers onUserChanged.
                if (!oldUser.getId().equals(newUser.getId()) || !oldUser.getEmail().equals(newUser.getEmail())) {
                    onUserChanged();
                }
            }
        }
        return true;
    }

    public void openAppPage() {
        SessionManager smgr = getSessionManager();
        AuthState device = smgr.getDevice();

        // A FAILED session marks the device with AuthError.UNKNOWN before the request is sent.
        if(smgr.getState() == SessionState.FAILED) {
            device.setError(AuthError.UNKNOWN);
        }

        ApiRequest appExtRequest = new AppExtRequest(getRequestListener(), getSessionManager().getSession(), device, getSessionUser());
        sendRequest(appExtRequest);
    }
}
