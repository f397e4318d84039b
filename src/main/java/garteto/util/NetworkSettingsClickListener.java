/*
 * Click listener for the settings button of the no-connection alert: any click starts the wireless
 * settings screen with the context captured at construction, whatever dialog or button index it is
 * given.
 */
package garteto.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** Opens the system's wireless and network settings from the "network failed" alert. */
class NetworkSettingsClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    NetworkSettingsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
