/*
 * Single static entry point called at ad placements; it only writes a debug log line with the
 * calling activity's simple class name, the placement and the kind, and shows nothing.
 */
package garteto.util;

import android.app.Activity;

import com.taldetor.android.AppLog;

/** The full-screen ad shown at a placement ("open", a share, a post); there is no ad service, so it logs the placement. */
public final class ShareTracker {
    private static final String TAG = "ShareTracker";

    private ShareTracker() {
    }

    public static void trackEvent(String placement, Activity activity, int kind) {
        AppLog.debug(TAG, activity.getClass().getSimpleName(), " ad placement ", placement, " kind ", kind);
    }
}
