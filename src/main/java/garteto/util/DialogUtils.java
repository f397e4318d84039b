/*
 * Shows and dismisses a ProgressDialog that the calling screen creates and keeps, moving a show
 * made from a worker thread onto the Activity's UI thread. It also posts the comment dialog
 * through a Handler the caller supplies, so that dialog runs on the Handler's thread.
 */
package garteto.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Shows and dismisses a screen's own progress dialog, and posts the "comment the app" dialog. */
public final class DialogUtils {
    private DialogUtils() {
    }

    /** Callers on a worker thread have the dialog shown on their screen's UI thread. */
    public static void showProgressDialog(final Context context, final ProgressDialog dialog) {
        // Off the main thread, the method calls itself again inside runOnUiThread and returns;
        // that second call passes this check and reaches the show below.
        if (context instanceof Activity && Looper.myLooper() != Looper.getMainLooper()) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    showProgressDialog(context, dialog);
                }
            });
            return;
        }
        // Nothing is shown for a null dialog, for one already showing, or for an Activity that is
        // finishing.
        if (dialog != null && !dialog.isShowing() && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            dialog.show();
        }
    }

    public static void dismissProgressDialog(Context context, ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void showDialog(Activity activity, Handler handler) {
        handler.post(new CommentDialogRunnable(activity));
    }
}
