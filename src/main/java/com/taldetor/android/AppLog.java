/*
 * Forwards varargs messages to android.util.Log. With two or more parts, the first part is the tag
 * and the rest are joined; a single part becomes the message under LOG_TAG. Only debug checks the
 * mutable DEBUG flag, which AppSettings also reads.
 */
package com.taldetor.android;

import android.util.Log;

/** The app's logger over android.util.Log: a tag, then the parts of the message, joined. */
public final class AppLog {
    public static final String LOG_TAG = "PicsIn";
    public static boolean DEBUG = true;

    private AppLog() {
    }

    public static void debug(Object... parts) {
        if (DEBUG) {
            Log.d(tag(parts), message(parts));
        }
    }

    public static void info(Object... parts) {
        Log.i(tag(parts), message(parts));
    }

    public static void warn(Object... parts) {
        Log.w(tag(parts), message(parts));
    }

    public static void error(Object... parts) {
        // A trailing Throwable counts as the cause only when a tag and at least one message part
        // come before it, and it is still added to the text: error("T", "fail", e) logs tag T,
        // message "fail" plus e.toString(), and cause e.
        Throwable cause = parts.length > 2 && parts[parts.length - 1] instanceof Throwable ? (Throwable) parts[parts.length - 1] : null;
        Log.e(tag(parts), message(parts), cause);
    }

    private static String tag(Object[] parts) {
        return parts.length > 1 ? String.valueOf(parts[0]) : LOG_TAG;
    }

    private static String message(Object[] parts) {
        StringBuilder message = new StringBuilder();
        // Starting at 1 skips the tag; with zero parts the message is empty and the tag is
        // LOG_TAG.
        for (int i = parts.length > 1 ? 1 : 0; i < parts.length; i++) {
            message.append(parts[i]);
        }
        return message.toString();
    }
}
