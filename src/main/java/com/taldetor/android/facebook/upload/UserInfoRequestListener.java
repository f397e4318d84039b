/*
 * Handles the user-info response for the upload screen. An access-token error or a CodedException
 * closes the activity with result code 128. Otherwise the user's id is stored in selectedUserId,
 * and the name plus a small HTML page showing the profile picture go to UserInfoDisplayRunnable on
 * the UI thread.
 */
package com.taldetor.android.facebook.upload;

import android.content.Intent;
import android.text.TextUtils;

import garteto.errors.BaseRequestListener;
import garteto.errors.CodedException;
import garteto.errors.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequestListener extends BaseRequestListener {
	final UploadToFacebookActivity activity;

	public UserInfoRequestListener(final UploadToFacebookActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onComplete(final String result, final Object state) {
		try {
			final JSONObject jres = new JSONObject(result);
			if(jres.has("error")){
				JSONObject error = jres.getJSONObject("error");
				String message = error.getString("message");
				// Only errors whose message mentions the access token end the activity here; other
				// error objects fall through to parseJson below.
				if(message.contains("validating access token") || message.contains("Invalid access token")){
					final Intent data = new Intent();
					this.activity.setResult(128, data);
					this.activity.finish();
					return;
				}
			}
			// Facebook object containing the result
			final JSONObject json = JsonUtil.parseJson(result);

			// name of the current logged in user
			final String name = json.getString("name");

			this.activity.selectedUserId = json.getString("id");

			this.activity.pictureWebView.getSettings().setJavaScriptEnabled(true);

			// Builds the square profile picture URL from the id, and the URL is HTML-escaped
			// before it goes into the src attribute.
			final String imageUrl = "http://graph.facebook.com/" + json.getString("id") + "/picture?type=square";

			// The page is a 35 by 35 pixel black box holding the image scaled to the same size.
			final String imageData = "<html><head></head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\">" +
			"<div style=\"width:" +
			35 +
			"px;height:" +
			35 +
			"px;float:left;background-color: #000000;background-repeat:no-repeat;background-position:center center;\">" +

			"<img src='" +
			TextUtils.htmlEncode(imageUrl) +
			"' style=\"width:" +
			35 +
			"px;height:" +
			35 +
			"px;\" /></div></body></html>";

			this.activity.runOnUiThread(new UserInfoDisplayRunnable(this, name, imageData));
		} catch (final JSONException e) {
			// Malformed JSON is only printed, and the activity stays open with its views
			// unchanged.
			e.printStackTrace();
		} catch (CodedException e) {
			e.printStackTrace();
			final Intent data = new Intent();
			this.activity.setResult(128, data);
			this.activity.finish();
		}
	}

}
