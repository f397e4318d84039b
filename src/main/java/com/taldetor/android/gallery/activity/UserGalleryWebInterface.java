/*
 * Bridge object that the user gallery's web view calls into. It acts on tapped items and builds
 * the requestItemsByTag script call for the logged-in user's items under the selected tag. Dialog
 * show and hide requests from the page are posted to the UI thread as LoadRunnable and
 * SaveRunnable. Without a network, the item request posts ShowHandlerRunnable2 instead.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.content.Intent;

import com.taldetor.android.AppLog;
import com.taldetor.android.NoProGuard;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.api.SessionManager;
import garteto.model.User;
import garteto.util.NetworkUtils;

class UserGalleryWebInterface implements NoProGuard {
	final UserGalleryActivity activity;

	
	UserGalleryWebInterface(UserGalleryActivity activity) {
		this.activity = activity;
	}

	/**
	 * What a tap does depends on activity.method. getPhoto returns the item's address as the path
	 * extra with RESULT_OK and finishes. viewPhoto opens GalleryItemActivity with the item id. Any
	 * other value, including null, does nothing.
	 */
	public void openGalleryItem(int itemId) {
		if ("getPhoto".equals(this.activity.method)) {
			Intent retintent = new Intent();
			retintent.putExtra("path", "http://photos.example/items/" + itemId);
			this.activity.setResult(Activity.RESULT_OK, retintent);
			this.activity.finish();
		}

		if ("viewPhoto".equals(this.activity.method)) {
			// launch activity to view the photo

			Intent intent = new Intent(this.activity, GalleryItemActivity.class);

			intent.putExtra("itemId", itemId);
			this.activity.startActivity(intent);

		}
	}

	public void getItemRequestParams() {
		if (!NetworkUtils.isNetworkAvailable(this.activity)) {
			this.activity.runOnUiThread(new ShowHandlerRunnable2(this));
		} else {
			JSONObject jSessionInfoProps = null;
			try {
				// Expects a logged-in session user, since getId is called on it directly.
				User loggedInUser = SessionManager.getInstance().getUser();
				jSessionInfoProps = new JSONObject();
				jSessionInfoProps.put("id", loggedInUser.getId());
				jSessionInfoProps.put("name", URLEncoder.encode((loggedInUser.getName() == null) ? "" : loggedInUser.getName()));
				jSessionInfoProps.put("avatar", URLEncoder.encode((loggedInUser.getAvatar() == null) ? "" : loggedInUser.getAvatar()));
				jSessionInfoProps.put("profile_url", URLEncoder.encode((loggedInUser.getProfileUrl() == null) ? "" : loggedInUser.getProfileUrl()));
				jSessionInfoProps.put("social_type", "si");

				String userId = String.valueOf(loggedInUser.getId());
				String tag = this.activity.tag;

				if (this.activity.tag == "All") {
					SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
					Calendar cal = Calendar.getInstance();
					cal.setTime(new Date());
					cal.add(Calendar.DATE, -7);
					ft.format(cal.getTime());
					tag = "";

				}

				String safeContent = null;

				// With the preference on, the value is "0".
				if (this.activity.prefs.getBoolean("enable_safe_content_key", true)) {
					safeContent = "0";
				} else {
					safeContent = null;
				}

				// The request is fixed to the first page: offset 0, page size 100, sorted by
				// stat_votes then created_at, descending. The tag is escaped through jsQuote, and
				// the other filters are sent as null or false.
				this.activity.webView.loadUrl("javascript:requestItemsByTag('si','" + this.activity.getString(2131296604) + "','"
						+ userId + "'," + jsQuote(tag) + ",'IMG'," + null + "," + null + ","
						+ null + ",'" + "0" + "','" + "100" + "',0" + ",'" + "stat_votes,created_at" + "','desc',"
						+ null + "," + false + "," + null + "," + false + ",'" + safeContent + "'," + (int) this.activity.cellWidth
						+ ");");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private static String jsQuote(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 2);
		sb.append('\'');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ' || c == ',' || c == '_' || c == '-' || c == '.') {
				sb.append(c);
			} else {
				sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	public void log(String logText) {
		AppLog.debug(UserGalleryActivity.LOG_TAG + "WEB_LOG--- " + logText);
	}
	/**
	 * Called from the page; LoadRunnable runs on the UI thread.
	 */
	public void showDialog() {
		this.activity.runOnUiThread(new LoadRunnable(this));
	}
	/**
	 * Called from the page; SaveRunnable runs on the UI thread.
	 */
	public void removeDialog() {
		this.activity.runOnUiThread(new SaveRunnable(this));
	}
}
