/*
 * Handles the outcome of a login request, dismissing the progress dialog first in both cases. A
 * failure shows a login error toast; a successful LoginController result either asks for a login
 * name or finishes the activity with RESULT_OK.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;

import com.taldetor.android.AppLog;

import garteto.api.LoaderListener;
import garteto.api.LoginController;
import garteto.api.Response;
import garteto.api.SessionManager;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class LoginResultCallback implements LoaderListener {
	final LoginFragmentActivity activity;

	LoginResultCallback(LoginFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(Response response) {
		DialogUtils.dismissProgressDialog(activity.context, activity.progressDialog);

		// The unbraced else pairs with the inner if, so a response that is not a success does
		// nothing more.
		if (((LoginController)response).isSuccess())
			if ((SessionManager.getInstance().getUser() != null) && (SessionManager.getInstance().getUser().getUsername().startsWith("player_"))) {
				// A username such as "player_42" that starts with "player_" sends the user on to
				// choose a login name instead of finishing.
				AppLog.debug(activity.context.getPackageName(), "Login name needed!");
				activity.requestLoginName();
			} else {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
	}

	@Override
	public void onLoadFailed(Response response, Exception e) {
		DialogUtils.dismissProgressDialog(activity.context, activity.progressDialog);

		ToastUtils.showToast(activity.context, R.string.api_login_error);
	}
}
