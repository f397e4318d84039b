/*
 * Makes the sign-in request on its own thread and reports through LoginResultRunnable on the
 * activity's UI thread. It reads the Location header of the dialog URL's reply without following
 * it, parses that header's parameters into a Bundle and hands the Bundle on. A missing or foreign
 * redirect, or an IOException, is reported as a DialogError instead.
 */
package garteto.errors;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.taldetor.android.AppLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Opens the sign-in dialog's URL and reads the values from the redirect it answers with. */
class LoginThread extends Thread {
    private static final String TAG = "LoginThread";

    final FacebookSession session;
    final Activity activity;
    private final String url;
    final FacebookListener listener;

    LoginThread(FacebookSession session, Activity activity, String url, FacebookListener listener) {
        this.session = session;
        this.activity = activity;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The Location header has to be read from this reply, not from a page it would lead
            // to.
            connection.setInstanceFollowRedirects(false);
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            // A missing header shows up as the text "null" in the error message.
            if (location == null || !location.startsWith(FacebookSession.REDIRECT_URI)) {
                activity.runOnUiThread(new LoginResultRunnable(this, null, new DialogError("no sign-in redirect: " + location)));
                return;
            }
            // The values come in the fragment on success and in the query on an error.
            Uri redirect = Uri.parse(location.replace('#', '?'));
            Bundle values = new Bundle();
            // Only the first value of a repeated name is kept.
            for (String name : redirect.getQueryParameterNames()) {
                values.putString(name, redirect.getQueryParameter(name));
            }
            activity.runOnUiThread(new LoginResultRunnable(this, values, null));
        } catch (IOException e) {
            AppLog.error(TAG, "sign-in failed", e);
            activity.runOnUiThread(new LoginResultRunnable(this, null, new DialogError(e.getMessage())));
        }
    }
}
