/*
 * Builds an OAuth consumer from the key pair plus the token that TwitterAuth kept, then sends a
 * signed POST with the status in the URL query and an empty body; only HTTP 200 counts as posted.
 */
package com.taldetor.android.twitter;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

import com.taldetor.android.AppLog;

import oauth.signpost.OAuth;
import oauth.signpost.basic.DefaultOAuthConsumer;

/**
 * Tweets one status (statuses/update) as the signed-in user. Runs off the UI thread.
 */
public class TwitterStatusPoster {
    private static final String TAG = "TwitterStatusPoster";
    private final String status;
    private final Context context;
    private final String consumerKey;
    private final String consumerSecret;

    public TwitterStatusPoster(String status, Context context, String consumerKey, String consumerSecret) {
        this.status = status;
        this.context = context;
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    /** True when Twitter took the status; false with no kept sign-in or on any failure. */
    public boolean post() {
        // With no kept token it returns false before touching the network.
        String[] token = new TwitterAuth(context).getToken();
        if (token == null) {
            return false;
        }
        try {
            DefaultOAuthConsumer consumer = new DefaultOAuthConsumer(consumerKey, consumerSecret);
            consumer.setTokenWithSecret(token[0], token[1]);
            // addQueryParameters percent-encodes the status, and the signature covers it.
            URL url = new URL(OAuth.addQueryParameters(TwitterAuth.apiUrl() + "/1.1/statuses/update.json", "status", status));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(0);
            consumer.sign(connection);
            // Closing the empty body sends the request; getResponseCode then waits for the answer.
            connection.getOutputStream().close();
            int code = connection.getResponseCode();
            connection.disconnect();
            AppLog.debug(TAG, "statuses/update: ", code);
            return code == 200;
        } catch (Exception e) {
            AppLog.warn(TAG, "tweet failed: ", e);
            return false;
        }
    }
}
