/*
 * Click handler that starts location detection. Without a network it shows the no-connection
 * dialog; otherwise it shows the progress dialog and registers the activity itself as the listener
 * for updates.
 */
package com.taldetor.android.api.activity;

import android.location.Criteria;
import android.location.LocationManager;
import android.os.Handler;
import android.view.View;

import garteto.util.ActivityHelper;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;

class LocationDetectClickListener implements View.OnClickListener {
	final UserLocationChangeActivity activity;

	LocationDetectClickListener(UserLocationChangeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (!NetworkUtils.isNetworkAvailable(activity.activity)) {
			ActivityHelper.showNoConnectionDialog(activity.activity, new Handler());
		} else {
			activity.progressDialog.setMessage(activity.getString(R.string.DetectingLocation));
			DialogUtils.showProgressDialog(activity.activity, activity.progressDialog);

			activity.locationManager = (LocationManager) activity.getSystemService("location");

			Criteria criteria = new Criteria();
			// With an empty Criteria and enabledOnly set to false, the provider returned may be
			// one that is currently disabled.
			String bestProvider = activity.locationManager.getBestProvider(criteria, false);
			// A minimum time of 0 ms and a minimum distance of 1 metre ask for updates as often as
			// the provider delivers them.
			activity.locationManager.requestLocationUpdates(bestProvider, 0L, 1.0F, activity);
		}
	}
}
