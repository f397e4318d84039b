/*
 * Handles the result of a display-name change and removes dialog 1012 before anything else on both
 * outcomes.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.os.Handler;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.util.ActivityHelper;
import garteto.util.ToastUtils;

class UserDisplayNameSaveCallback implements LoaderListener {
	final UserDisplayNameEditActivity activity;

	UserDisplayNameSaveCallback(UserDisplayNameEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(Response response) {
		activity.removeDialog(1012);

		// The activity finishes with RESULT_OK only when the change succeeded and displayName is
		// empty; a success with a non-empty displayName leaves the activity open.
		if (activity.nameEditPresenter.isSuccess() && activity.displayName.equals("")) {
			activity.setResult(Activity.RESULT_OK, activity.getIntent());
			activity.finish();
		} else if (!activity.nameEditPresenter.isSuccess()) {
			ToastUtils.showToast(activity.activity, R.string.api_change_display_name_error);
			if (activity.displayName.equals("")) {
				activity.setResult(Activity.RESULT_OK);
			}
		}
	}

	@Override
	public void onLoadFailed(Response response, Exception e) {
		activity.removeDialog(1012);

		ActivityHelper.showNoConnectionDialog(activity.activity, new Handler());
	}
}
