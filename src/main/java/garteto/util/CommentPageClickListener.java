/*
 * Passes the stored activity to IntentUtils.openCommentPage when the dialog's button is pressed;
 * which button was pressed is not looked at.
 */
package garteto.util;

import android.app.Activity;
import android.content.DialogInterface;

import garteto.intents.IntentUtils;

/** Opens the app's Market page, where the user can comment on it, from the comment dialog. */
class CommentPageClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    CommentPageClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IntentUtils.openCommentPage(activity);
    }
}
