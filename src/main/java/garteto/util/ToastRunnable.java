/*
 * A deferred toast for Handlers and runOnUiThread. Running it calls ToastUtils.showToast, which
 * shows the toast at once on the main thread and reposts it to the main thread otherwise.
 */
package garteto.util;

import android.content.Context;
import android.widget.Toast;

/** Shows a short toast when run, for posting onto the UI thread. */
class ToastRunnable implements Runnable {
    private final Context context;
    private final String text;

    ToastRunnable(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        ToastUtils.showToast(context, text);
    }
}
