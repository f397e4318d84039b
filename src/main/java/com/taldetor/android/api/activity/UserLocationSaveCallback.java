/*
 * Handles the result of saving the user's location, dismissing the progress dialog first in both
 * cases.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.SessionManager;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class UserLocationSaveCallback implements LoaderListener {
	final UserLocationChangeActivity activity;

	UserLocationSaveCallback(UserLocationChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(Response response) {
		DialogUtils.dismissProgressDialog(activity.activity, activity.progressDialog);

		// On success the session user's location is set to the same userLocation object and the
		// activity finishes with RESULT_OK.
		if (activity.locationPresenter.isSaved()) {
			ToastUtils.showToast(activity.activity, activity.getString(R.string.api_change_location_success));
			SessionManager.getInstance().getUser().setLocation(activity.userLocation);
			activity.setResult(Activity.RESULT_OK, activity.getIntent());
			activity.finish();
		} else if (activity.locationPresenter.hasError()) {
			ToastUtils.showToast(activity.activity, activity.getString(R.string.api_change_location_error));
		}
	}

	@Override
	public void onLoadFailed(Response response, Exception e) {
		// A failed request only dismisses the dialog; no message is shown and the activity stays
		// open.
		DialogUtils.dismissProgressDialog(activity.activity, activity.progressDialog);
	}
}
