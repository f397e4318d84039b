/*
 * Three outcomes reach the screen, always through runOnUiThread: refused credentials, an error
 * message, or success. Sign-in comes first because the poster reads the token it stores.
 */
package com.taldetor.android.twitter;

import java.io.IOException;

/**
 * Off the UI thread: signs in when given a user name, then tweets in "post" mode, and hands the
 * outcome to the screen.
 */
class TwitterWorker extends Thread {
    final TwitterOAuthActivity activity;
    private final String username;
    private final String password;

    TwitterWorker(TwitterOAuthActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        try {
            // A null user name means a token is already kept, so sign-in is skipped.
            if (username != null && !activity.auth.signIn(activity.consumerKey, activity.consumerSecret, username, password)) {
                activity.runOnUiThread(new TwitterResult(activity, true, null));
                return;
            }
        } catch (IOException e) {
            // The exception's message becomes the error that finishWith returns.
            activity.runOnUiThread(new TwitterResult(activity, false, e.getMessage()));
            return;
        }
        // Only "post" mode tweets; in "auth" mode, reaching here counts as success.
        if ("post".equals(activity.method) && !new TwitterStatusPoster(activity.tweet, activity, activity.consumerKey, activity.consumerSecret).post()) {
            activity.runOnUiThread(new TwitterResult(activity, false, "The tweet was not posted."));
        } else {
            activity.runOnUiThread(new TwitterResult(activity, false, null));
        }
    }
}
