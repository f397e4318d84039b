/*
 * Loads the session's app user record and pushes preference updates to the server, both through
 * requests that need a session. onRequestCompleted keeps the last HTTP status in a field for isOk
 * and isCreated. On 200 it builds an AppUser from the "app_user" object and hands it to the
 * session manager as tracker. For persistent sessions it also saves the raw JSON under
 * "si_app_user".
 */
package garteto.api;

import com.taldetor.android.AppLog;
import garteto.util.AccountStorage;
import garteto.http.ApiRequest;
import garteto.http.ApiResponse;
import garteto.model.AppUser;
import garteto.model.AuthState;
import garteto.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUserLoader extends Response {

    private static final String TAG = AppUserLoader.class.getSimpleName() + " - ";

    private User currentUser = null;

    /**
     * Starts at 300 so isOk and isCreated both report false until a response has arrived.
     */
    private int statusCode = 300;

    public AppUserLoader(LoaderListener listener) {
        super(SessionManager.getInstance(), listener);
    }

    @Override
    boolean onRequestCompleted(ApiRequest req, ApiResponse res) throws JSONException {
        AppLog.debug(TAG, "onRequestCompleted() - req:", req, " res:", res);

        SessionManager sm = getSessionManager();

        int statusCode = res.getStatusCode();
        JSONObject resBody = res.getJson();

        JSONObject appUserJson = null;

        // The local variable shadows this field; this assignment is what isOk and isCreated read.
        this.statusCode = statusCode;

        // success
        switch (statusCode) {
            case 200:
                appUserJson = resBody.optJSONObject("app_user");
                AppUser appUser = new AppUser(appUserJson);
                sm.setTracker(appUser);
                if (SessionManager.getInstance().isPersistentSession()) {
                    AccountStorage storage = new AccountStorage();
                    storage.saveJsonObject(SessionManager.getInstance().getContext(), "si_app_user", appUserJson);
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
     * Resolves the session user on first call and caches it; if no session user exists it throws
     * IllegalStateException instead of returning null.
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

    public boolean isOk() {
        return statusCode == 200;
    }

    public boolean isCreated() {
        return statusCode == 201;
    }

    public void updatePreferences(String appPrefs) {

        AuthState devData = SessionManager.getInstance().getDevice();
        User user = getCurrentUser();
        UserPrefsRequest updateRequest = new UserPrefsRequest(getRequestListener(), appPrefs, user, devData);

        prepareRequest();
        sendRequest(updateRequest);
    }

}
