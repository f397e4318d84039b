/*
 * Runnable that writes the first value into the city field and the second into the country field;
 * because it changes views, it must run on the UI thread.
 */
package com.taldetor.android.api.activity;

import android.widget.EditText;

class LocationFieldsUpdateRunnable implements Runnable {
	final UserLocationChangeActivity activity;
	private final String firstValue;
	private final String secondValue;

	LocationFieldsUpdateRunnable(UserLocationChangeActivity activity, String firstValue, String secondValue) {
		this.activity = activity;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
	}

	public void run() {
		((EditText) activity.findViewById(R.id.city_field)).setText(firstValue);
		((EditText) activity.findViewById(R.id.country_field)).setText(secondValue);
	}
}
