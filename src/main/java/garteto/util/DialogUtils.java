package garteto.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/** Shows and dismisses a screen's own progress dialog, and posts the "comment the app" dialog. */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static void showProgressDialog(Context context, ProgressDialog dialog) {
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
