/*
 * Static-only helper; the private constructor keeps it from being created.
 */
package garteto.report;

import android.content.Context;

import com.taldetor.android.AppLog;

/** Reports a caught exception with the user's id; it has no crash service to send to, so it logs the report. */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void report(Context context, Throwable error, String userId) {
        // The parts are logged in order: package name, ' user ', the id, ': ' and then the
        // throwable.
        AppLog.error(TAG, context.getPackageName(), " user ", userId, ": ", error);
    }
}
