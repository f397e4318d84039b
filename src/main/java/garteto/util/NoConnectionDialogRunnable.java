/*
 * Meant to be posted to the UI thread; each run builds a two-button alert. Its settings button
 * opens the wireless settings through NetworkSettingsClickListener, and its close button only
 * dismisses the alert.
 */
package garteto.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.taldetor.android.R;

/** Shows the "network failed" alert with a button to the network settings. */
class NoConnectionDialogRunnable implements Runnable {
    private final Context context;

    NoConnectionDialogRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // A finishing Activity is skipped, where showing a window could fail.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.gen_network_failed)
                .setMessage(R.string.gen_network_enable_msg)
                .setPositiveButton(R.string.gen_network_settings, new NetworkSettingsClickListener(context))
                .setNegativeButton(R.string.gen_close, null)
                .show();
    }
}
