/*
 * A Runnable meant to be posted to the UI thread that builds and shows a fresh one-button alert
 * each time it runs, using the context, title and message given at construction.
 */
package garteto.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/** Shows a dialog with a title, a message and an OK button. */
class InfoDialogRunnable implements Runnable {
    private final Context context;
    private final String title;
    private final String message;

    InfoDialogRunnable(Context context, String title, String message) {
        this.context = context;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // A finishing Activity is skipped, since showing a dialog on a window being torn down can
        // fail.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // OK has no listener, so pressing it only closes the alert.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
