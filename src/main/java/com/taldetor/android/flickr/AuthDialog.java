/*
 * Checks whether the Flickr token stored in preferences is still valid and reports the outcome
 * through an AuthListener. authorize blocks for a network round trip. setAuthListener must be
 * called first, since authorize uses the listener without a null check.
 */
package com.taldetor.android.flickr;

import android.content.Context;

import com.aetrion.flickr.REST;
import com.aetrion.flickr.auth.AuthInterface;
import com.taldetor.android.AppLog;

/**
 * Checks with Flickr the sign-in kept in flickrPrefs (the token FlickrOAuthActivity or
 * FlickrFragment saved) and tells its listener whether it is still good. Signing in is left to
 * those screens.
 */
public class AuthDialog {

	public static final String TAG = AuthDialog.class.getSimpleName() + " - ";

	private Context context;
	private String apiKey = "";
	private String apiSecret = "";
	private AuthListener listener;

	public AuthDialog(Context context, String apiKey, String apiSecret) {
		this.context = context;
		this.apiKey = apiKey;
		this.apiSecret = apiSecret;
	}

	public void setAuthListener(AuthListener listener) {
		this.listener = listener;
	}

	/**
	 * Runs on the calling thread. With no kept token "-1" is checked, as FlickrUploader does,
	 * and fails.
	 */
	public void authorize() {
		listener.onAuthStart();
		boolean signedIn;
		try {
			String token = context.getSharedPreferences("flickrPrefs", Context.MODE_PRIVATE).getString("token", "-1");
			// checkToken throws when the token is rejected. Any exception, network errors
			// included, counts as not signed in.
			new AuthInterface(apiKey, apiSecret, new REST()).checkToken(token);
			signedIn = true;
		} catch (Exception e) {
			AppLog.debug(TAG, "no valid Flickr token: ", e);
			signedIn = false;
		}
		// onAuthEnd is reported before the outcome, so a listener can close its progress UI before
		// it reacts to success or failure.
		listener.onAuthEnd();
		if (signedIn) {
			listener.onAuthSuccess();
		} else {
			listener.onAuthFailure();
		}
	}
}
