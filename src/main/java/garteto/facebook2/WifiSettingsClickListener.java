/*
 * Dialog button handler that opens the system Wi-Fi settings screen from the given activity; it
 * does not touch the dialog or its RetryDialogFragment owner.
 */
package garteto.facebook2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsClickListener implements DialogInterface.OnClickListener {
	
	final RetryDialogFragment owner;
	
	private final Activity activity; 
	
	WifiSettingsClickListener(RetryDialogFragment owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
}
