/*
 * Keeps an OAuth access token and secret in private preferences under "TwitterPrefs". signIn sends
 * the user's name and password as xAuth parameters to the access-token endpoint, signed with the
 * consumer pair only, and stores the answer. getToken reads the pair back, and checkLogin turns
 * its presence into a listener callback. TwitterStatusPoster relies on getToken, so signIn must
 * succeed before posting.
 */
package com.taldetor.android.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.taldetor.android.AppLog;

import oauth.signpost.OAuth;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.exception.OAuthException;
import oauth.signpost.http.HttpParameters;

/**
 * The Twitter sign-in kept in the "TwitterPrefs" preferences: signs in with user name and password
 * (xAuth) for an access token, keeps it, and tells its listener whether one is kept.
 */
public class TwitterAuth {
    private static final String TAG = "TwitterAuth";
    private static final String PREFS_NAME = "TwitterPrefs";
    private final Context context;
    private TwitterAuthListener listener;

    public TwitterAuth(Context context) {
        this.context = context;
    }

    /** The Twitter API's address, from the setting picsin.twitter.url. */
    static String apiUrl() {
        // The system property overrides the base URL for the whole process; when it is unset, the
        // public API host is used.
        return System.getProperty("picsin.twitter.url", "https://api.twitter.com");
    }

    public void setListener(TwitterAuthListener listener) {
        this.listener = listener;
    }

    public void checkLogin() {
        // With no listener set, the check is skipped entirely.
        if (listener == null) {
            return;
        }
        // Only presence is checked; the token is not verified with Twitter.
        if (getToken() != null) {
            listener.onAuthSuccess();
        } else {
            listener.onAuthFailure();
        }
    }

    /** The kept {token, secret}, or null. */
    String[] getToken() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString("oauth_token", null);
        String secret = prefs.getString("oauth_token_secret", null);
        // Both values must be stored; one without the other counts as no sign-in.
        return token != null && secret != null ? new String[] { token, secret } : null;
    }

    /**
     * Trades user name and password for an access token and keeps it; false when Twitter refused
     * the pair. Runs off the UI thread.
     */
    boolean signIn(String consumerKey, String consumerSecret, String username, String password) throws IOException {
        // The xAuth parameters go into the URL's query, and the body is empty (length 0).
        String url = OAuth.addQueryParameters(apiUrl() + "/oauth/access_token", "x_auth_mode", "client_auth", "x_auth_password", password, "x_auth_username", username);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(0);
            // Signed with the consumer pair alone; the query parameters are part of what is
            // signed.
            new DefaultOAuthConsumer(consumerKey, consumerSecret).sign(connection);
            // Closing the empty output stream completes the POST, so the response can then be
            // read.
            connection.getOutputStream().close();
            if (connection.getResponseCode() != 200) {
                AppLog.debug(TAG, "sign-in refused: ", connection.getResponseCode());
                return false;
            }
            InputStream in = connection.getInputStream();
            HttpParameters answer = OAuth.decodeForm(in);
            in.close();
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putString("oauth_token", answer.getFirst("oauth_token"));
            editor.putString("oauth_token_secret", answer.getFirst("oauth_token_secret"));
            // commit blocks until the values are written, which this worker thread can afford.
            editor.commit();
            return true;
        } catch (OAuthException e) {
            // Signing failures are rethrown as IOException, so callers handle a single type.
            throw new IOException(e);
        } finally {
            // Runs on every exit, including the refused return.
            connection.disconnect();
        }
    }
}
