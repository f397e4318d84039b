/*
 * Builds an OK/Cancel alert and acts as its OK listener. A press on OK hands
 * NetworkUtils.openMarketLink the package's market: link, the message, the current time, the
 * referrer, the app type and the app id; that method pings the referrer and opens the link. Cancel
 * has no listener and only closes the alert.
 */
package garteto.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Offers to install a sibling app from Market; on OK it opens the app's Market page with the referrer. */
public class InstallDialog implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final String packageName;
    private final String title;
    private final String message;
    private final String referrer;
    private final String appType;
    private final String appId;

    public InstallDialog(Activity activity, String packageName, String title, String message, String referrer, String appType, String appId) {
        this.activity = activity;
        this.packageName = packageName;
        this.title = title;
        this.message = message;
        this.referrer = referrer;
        this.appType = appType;
        this.appId = appId;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked because this listener is attached only to the positive
        // button; the timestamp is taken at the moment of the press.
        NetworkUtils.openMarketLink(activity, "market://details?id=" + packageName, message, System.currentTimeMillis(), referrer, appType, appId);
    }
}
