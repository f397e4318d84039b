/*
 * Completes a logout once the server request returns. Both outcomes dismiss the progress dialog
 * first, and a failure shows the no-connection dialog. On success, when profileSyncer reports an
 * OK status, locally stored notification data, activity feeds and the "si_govazd" preference are
 * cleared, the session is reset, and the activity finishes with RESULT_OK and a "logout" extra.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import org.json.JSONArray;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.SessionManager;
import garteto.util.AccountStorage;
import garteto.util.ActivityHelper;
import garteto.util.AppConfig;
import garteto.util.DialogUtils;

class ProfileLogoutCallback implements LoaderListener {
	final ProfileSettingsActivity activity;

	ProfileLogoutCallback(ProfileSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(Response response) {
		DialogUtils.dismissProgressDialog(activity.activity, activity.progressDialog);

		// If the status is not OK, the activity stays open and no message is shown.
		if (activity.profileSyncer.isStatusOk()) {
			// The preference file name is "sinPref_" followed by the app_name_short string, and
			// commit writes the zero value before the method continues.
			SharedPreferences.Editor editor = activity.getSharedPreferences("sinPref_" + activity.getString(AppConfig.getResourceId(activity.activity, "app_name_short")), 0).edit();
			editor.putInt("last_notification_id", 0).commit();

			AccountStorage memCache = new AccountStorage();
			// Both cached activity arrays are overwritten with null through AccountStorage.
			memCache.saveJsonArray((Context) activity, "si_activities", (JSONArray) null);
			memCache.saveJsonArray((Context) activity, "si_fb_activities", (JSONArray) null);

			SessionManager sessionManager = SessionManager.getInstance();

			SharedPreferences prefs = sessionManager.getContext().getSharedPreferences("taldetor", Context.MODE_PRIVATE);
			prefs.edit().remove("si_govazd").commit();

			// A failing reset is only printed, so the activity still returns the logout result and
			// finishes.
			try {
				sessionManager.reset();
			} catch (Exception e) {
				e.printStackTrace();
			}

			Intent i = new Intent();
			// FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
			i.setFlags(603979776);
			i.putExtra("logout", true);
			activity.setResult(Activity.RESULT_OK, i);
			activity.finish();
		}
	}

	@Override
	public void onLoadFailed(Response response, Exception exception) {
		DialogUtils.dismissProgressDialog(activity.activity, activity.progressDialog);

		ActivityHelper.showNoConnectionDialog(activity.activity, new Handler());
	}
}
