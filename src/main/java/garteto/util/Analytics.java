/*
 * A lazily created singleton that writes page views and events to the debug log, with the app's
 * package name in front.
 */
package garteto.util;

import android.content.Context;

import com.taldetor.android.AppLog;

/** Page-view and event tracker; it has no analytics service to send to, so it logs what it would send. */
public final class Analytics {
    private static final String TAG = "Analytics";
    private static Analytics instance;

    private final Context context;

    private Analytics(Context context) {
        this.context = context;
    }

    /**
     * synchronized, so two threads cannot each create an instance; the application context is kept
     * instead of the caller's, so an activity is not held.
     */
    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics(context.getApplicationContext());
        }
        return instance;
    }

    public void trackPageView(String page) {
        AppLog.debug(TAG, context.getPackageName(), " page view: ", page);
    }

    public void trackEvent(String category, String action, String label, int value) {
        // The parts are logged separately with '/' between them: ('ui', 'tap', 'save', 1) logs
        // 'ui/tap/save/1' after ' event: '.
        AppLog.debug(TAG, context.getPackageName(), " event: ", category, "/", action, "/", label, "/", value);
    }
}
