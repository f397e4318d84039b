/*
 * Handles the outcome of a Facebook login for the upload screen. Both outcomes restore each known
 * account's "checked" flag from prefs, recompute postToFacebook from the checked accounts, and
 * post a refresh that calls updatePostToViews. Only success may append the logged-in user to
 * facebookAccounts.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.facebook.activity.UserInfoFetcher;
import garteto.errors.FacebookLoginListener;
import org.json.JSONException;
import org.json.JSONObject;

class FacebookPostCallback implements FacebookLoginListener {

	/**
	 * Number of entries in facebookAccounts that the loops visit.
	 */
	private final int postCount;
	final GalleryUploadActivity activity;
	private final UserInfoFetcher facebookHelper;

	FacebookPostCallback(GalleryUploadActivity galleryUploadActivity, UserInfoFetcher fbHelper, int postCount) {
		activity = galleryUploadActivity;
		facebookHelper = fbHelper;
		this.postCount = postCount;
	}

	@Override
	public void onSuccess() {
		boolean containsCurrUser;
		try {
			JSONObject userInfo = facebookHelper.getUserInfo();

			if (postCount > 0) {
				containsCurrUser = false;
				for (int i = 0; i < postCount; i++) {
					String keyWord = "postToFacebook_" + activity.facebookAccounts.getJSONObject(i).getString("accessToken");
					// Each account has its own preference key built from its access token, and a
					// missing key counts as checked.
					boolean checked = activity.prefs.getBoolean(keyWord, true);
					activity.facebookAccounts.getJSONObject(i).put("checked", checked);

					String userId = userInfo.getString("userId");
					String userId2 = activity.facebookAccounts.getJSONObject(i).getString("userId");
					if (userId.equals(userId2)) {
				        containsCurrUser = true;
					}
				}
				// the logged-in user is added only if not already among the known accounts
			    if (!containsCurrUser) {
			        userInfo.put("checked", true);
			        activity.facebookAccounts.put(userInfo);
			    }
			} else {
				// With no known accounts the user is added unconditionally, so a postCount of 0
				// ends with a one-entry array whose entry is checked.
				userInfo.put("checked", true);
				activity.facebookAccounts.put(userInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This line also runs after a caught exception, so the views reflect whatever flags were
		// set before the failure.
		activity.postToFacebook = activity.getCheckedFacebookAccounts().length() > 0;
		activity.runOnUiThread(new UpdateRunnableAlt(FacebookPostCallback.this));
	}

	@Override
	public void onFailure() {
		try {
			for (int i = 0; i < postCount; i++) {
				String keyWord = "postToFacebook_" + activity.facebookAccounts.getJSONObject(i).getString("accessToken");
				boolean checked = activity.prefs.getBoolean(keyWord, true);
				activity.facebookAccounts.getJSONObject(i).put("checked", checked);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		activity.postToFacebook = activity.getCheckedFacebookAccounts().length() > 0;
		activity.runOnUiThread(new UpdateRunnableAlt2(FacebookPostCallback.this));
	}
}
