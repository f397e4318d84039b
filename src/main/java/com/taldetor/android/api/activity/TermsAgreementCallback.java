/*
 * Handles the terms-of-service request, removing dialog 1012 on both outcomes. An OK result
 * finishes with RESULT_OK and the original intent, a created result finishes without setting a
 * result, and a failure shows the no-connection dialog.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.os.Handler;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.util.ActivityHelper;

class TermsAgreementCallback implements LoaderListener{
	final TermsOfServiceAgreementActivity activity;

	TermsAgreementCallback(TermsOfServiceAgreementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(Response response) {
		activity.removeDialog(1012);

		if (activity.termsPresenter.isOk()) {
			activity.setResult(Activity.RESULT_OK, activity.getIntent());
			activity.finish();
		}

		// When neither isOk nor isCreated holds, the activity stays open with no message.
		if (activity.termsPresenter.isCreated())
			activity.finish();
	}

	@Override
	public void onLoadFailed(Response response, Exception e) {
		activity.removeDialog(1012);

		ActivityHelper.showNoConnectionDialog(activity.activity, new Handler());
	}
}
