/*
 * Builds and shows a confirm dialog when run: OK hands the activity to CommentPageClickListener,
 * and cancel only dismisses the dialog.
 */
package garteto.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.taldetor.android.R;

/** Shows the dialog that asks the user to comment on the app, with a button to its comment page. */
class CommentDialogRunnable implements Runnable {
    private final Activity activity;

    CommentDialogRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A finishing activity can no longer host a new window, so the runnable does nothing
        // rather than show a dialog there.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.comment_app_message)
                .setPositiveButton(android.R.string.ok, new CommentPageClickListener(activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
