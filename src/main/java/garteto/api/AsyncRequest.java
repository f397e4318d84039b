package garteto.api;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.taldetor.android.AppLog;

import garteto.http.ApiRequest;
import garteto.http.ApiResponse;
import garteto.model.AuthState;
import garteto.model.ImageFormat;
import garteto.model.Location2;
import garteto.model.User;
import garteto.util.AccountStorage;

/**
 * Changes the session user's profile: login name, display name, e-mail, password, avatar and
 * location. The status of the last reply answers the is* checks; a user in the reply replaces the
 * session user's fields.
 */
public class AsyncRequest extends Response {
    private static final String TAG = AsyncRequest.class.getSimpleName() + " - ";

    /**
     * Holds the names offered with the last reply only; it is filled from that reply's
     * "suggestions" array and cleared before each request, so it never mixes replies.
     */
    private final ArrayList<String> suggestions = new ArrayList<String>();
    /**
     * 300 matches none of the checks until a reply arrives.
     */
    private int statusCode = 300;

    public AsyncRequest(LoaderListener listener) {
        super(SessionManager.getInstance(), listener);
    }

    @Override
    boolean requiresSession() {
        return true;
    }

    /**
     * Status 211 is the avatar upload's result, passed on by AvatarUploadResultHandler.
     */
    @Override
    boolean onRequestCompleted(ApiRequest request, ApiResponse response) throws JSONException {
        AppLog.debug(TAG, "onRequestCompleted() - req:", request, " res:", response);
        // The status is stored before the body is read, so the checks reflect this reply even if
        // reading the body below throws.
        this.statusCode = response.getStatusCode();
        JSONObject body = response.getJson();
        JSONArray names = body.optJSONArray("suggestions");
        // A missing "suggestions" array leaves the list empty rather than failing the load.
        for (int i = 0; names != null && i < names.length(); i++) {
            this.suggestions.add(names.getString(i));
        }
        JSONObject user = body.optJSONObject("user");
        // Only a 200, or the avatar upload's 211, with a user object changes the session user; a
        // 409 with suggestions, for example, leaves it as it was.
        if ((this.statusCode == 200 || this.statusCode == 211) && user != null) {
            SessionManager session = getSessionManager();
            session.getUser().readJson(user);
            // Only persistent sessions write the updated user to AccountStorage; otherwise the
            // change stays in the in-memory session user.
            if (session.isPersistentSession()) {
                new AccountStorage().saveJsonObject(session.getContext(), "si_user", session.getUser().toJson());
            }
        }
        // Always true: every status counts as loaded, and callers tell outcomes apart with the is*
        // checks.
        return true;
    }

    @Override
    void prepareRequest() {
        // Resetting to 300 before each send keeps the is* checks from reporting the previous
        // request's outcome while this one runs.
        this.suggestions.clear();
        this.statusCode = 300;
        super.prepareRequest();
    }

    private void send(ApiRequest request) {
        prepareRequest();
        sendRequest(request);
    }

    private AuthState getDevice() {
        return getSessionManager().getDevice();
    }

    public void checkName(String name) {
        send(new UpdateLoginRequest(getRequestListener(), name, getSessionUser(), getDevice()));
    }

    public void changeDisplayName(String name) {
        send(new UpdateNameRequest(getRequestListener(), name, getSessionUser(), getDevice()));
    }

    /**
     * password may be null, for an e-mail taken from Facebook.
     */
    public void changeEmail(String email, String password) {
        send(new UpdateEmailRequest(getRequestListener(), email, password, getSessionUser(), getDevice()));
    }

    public void changePassword(String oldPassword, String newPassword, String repeatPassword) {
        send(new UpdatePasswordRequest(getRequestListener(), newPassword, repeatPassword, oldPassword, getSessionUser(), getDevice()));
    }

    public void changeAvatarUrl(String url) {
        send(new UpdateAvatarRequest(getRequestListener(), url, getSessionUser(), getDevice()));
    }

    /**
     * Makes the session user's Facebook picture the avatar.
     */
    public void execute(Context context) {
        // The millisecond timestamp in the query makes the URL differ on every call, even when the
        // Facebook id is the same.
        changeAvatarUrl("http://graph.facebook.com/" + getSessionUser().getFacebookId() + "/picture?t=" + System.currentTimeMillis());
    }

    /**
     * Sends the user with the new location; the session user keeps the old one until the reply.
     */
    public void save(Location2 location) {
        User user;
        try {
            // The copy is made through JSON so that setting the location leaves the session user
            // untouched; the session user only changes if the reply returns a user.
            user = new User(getSessionUser().toJson());
        } catch (JSONException e) {
            throw new IllegalStateException("Invalid user data");
        }
        user.setLocation(location);
        send(new UpdateLocationRequest(getRequestListener(), user, getDevice()));
    }

    public void uploadAvatar(Context context, File file, ImageFormat format) {
        // No session wait happens here: the upload bypasses sendRequest and RequestThread and runs
        // on its own AvatarUploadThread.
        prepareRequest();
        // The session manager's device id goes into both the path and the device_id parameter.
        String url = getSessionManager().getAppConfig().getBaseUrl() + String.format("/service/user/%s/avatar", getDevice().getDeviceId());
        new AvatarUploadThread(new AvatarUploadListener(this), url, "device_id=" + getDevice().getDeviceId(), file, format).start();
    }

    public boolean isSuccess() {
        return this.statusCode == 200;
    }

    public boolean hasSuggestions() {
        // 409 is also the taken-e-mail status; only with a non-empty list does it count as a name
        // clash with alternatives.
        return this.statusCode == 409 && !this.suggestions.isEmpty();
    }

    public ArrayList<String> getSuggestions() {
        return this.suggestions;
    }

    public boolean isFailed() {
        // A 409 with suggestions is therefore neither a success nor a failure.
        return !isSuccess() && !hasSuggestions();
    }

    public boolean isInvalidEmail() {
        return this.statusCode == 400;
    }

    public boolean isEmailTaken() {
        return this.statusCode == 409;
    }

    public boolean isEmailEmpty() {
        return this.statusCode == 422;
    }

    public boolean isPermissionDenied() {
        return this.statusCode == 403;
    }

    public boolean isFieldEmpty() {
        // This is the same status as isInvalidEmail; which meaning applies depends on the request
        // that was sent.
        return this.statusCode == 400;
    }

    public boolean isOldPasswordIncorrect() {
        return this.statusCode == 401;
    }

    public boolean isUnknownError() {
        // 409, 422 and the initial 300 all count as unknown here, so isEmailTaken and
        // isUnknownError can both be true.
        return this.statusCode != 200 && this.statusCode != 400 && this.statusCode != 401 && this.statusCode != 403;
    }

    public boolean isSaved() {
        return this.statusCode == 200;
    }

    public boolean hasError() {
        return this.statusCode != 200;
    }
}
