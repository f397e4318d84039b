/*
 * Holds one app's sign-in token and its absolute expiry time. It starts the sign-in whose result
 * LoginResultRunnable later stores through the setters.
 */
package garteto.errors;

import android.app.Activity;
import android.text.TextUtils;

/** One Facebook sign-in: the app id, its access token and the token's expiry time (0 = never). */
public class FacebookSession {
    /** Facebook's sign-in dialog; it sends the browser on to REDIRECT_URI with the token. */
    static final String OAUTH_URL = "https://graph.facebook.com/oauth/authorize";
    static final String REDIRECT_URI = "fbconnect://success";

    final String appId;
    /**
     * Null until a sign-in succeeds; GraphRequester.logout sets it back to null.
     */
    private String accessToken = null;
    private long accessExpires = 0;

    public FacebookSession(String appId) {
        this.appId = appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** The expiry time in milliseconds since the epoch, or 0 for a token that does not expire. */
    public long getExpiresIn() {
        return accessExpires;
    }

    public void setAccessExpires(long time) {
        accessExpires = time;
    }

    public boolean isSessionValid() {
        // A valid session needs a token and either no expiry or an expiry time still ahead: an
        // expiry 1000 ms from now holds for one more second.
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    /**
     * Signs in with the given permissions. The sign-in service gets a plain stand-in: the dialog's
     * redirect is read on a background thread instead of shown, and the listener hears on the UI
     * thread.
     */
    public void authorize(Activity activity, String[] permissions, FacebookListener listener) {
        // Permissions are joined with commas: {"email", "user_photos"} gives
        // scope=email,user_photos.
        String url = OAUTH_URL + "?client_id=" + appId + "&type=user_agent&display=touch&redirect_uri=" + REDIRECT_URI
                + "&scope=" + TextUtils.join(",", permissions);
        // Returns at once; the network work runs on the LoginThread.
        new LoginThread(this, activity, url, listener).start();
    }
}
