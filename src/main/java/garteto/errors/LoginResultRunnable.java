/*
 * Turns one sign-in outcome into a session update and a single listener call; LoginThread posts it
 * to the UI thread.
 */
package garteto.errors;

import android.os.Bundle;

/** Keeps the signed-in token on the session and tells the sign-in's listener, on the UI thread. */
class LoginResultRunnable implements Runnable {
    final LoginThread owner;
    private final Bundle values;
    private final DialogError failure;

    LoginResultRunnable(LoginThread owner, Bundle values, DialogError failure) {
        this.owner = owner;
        this.values = values;
        this.failure = failure;
    }

    @Override
    public void run() {
        // A failure always comes with null values, so it has to be checked before values is read.
        if (failure != null) {
            owner.listener.onError(failure);
            return;
        }
        String error = values.getString("error");
        // Either marker counts as the user declining, not as an error.
        if ("access_denied".equals(error) || "user_denied".equals(values.getString("error_reason"))) {
            owner.listener.onCancel();
        } else if (error != null) {
            owner.listener.onFacebookError(new CodedException(values.getString("error_description", error)));
        } else {
            owner.session.setAccessToken(values.getString("access_token"));
            // expires_in is in seconds: "3600" gives now plus 3,600,000 ms, while a missing value
            // or "0" keeps 0, a token without expiry. Text that is not a number throws
            // NumberFormatException.
            long expiresIn = Long.parseLong(values.getString("expires_in", "0"));
            owner.session.setAccessExpires(expiresIn == 0 ? 0 : System.currentTimeMillis() + expiresIn * 1000);
            owner.listener.onComplete(values);
        }
    }
}
