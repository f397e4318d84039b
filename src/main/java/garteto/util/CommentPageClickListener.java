package garteto.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.taldetor.android.AppLog;

/** Opens the app's Market page, where the user can comment on it, from the comment dialog. */
class CommentPageClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    CommentPageClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            AppLog.error("CommentPageClickListener", "no market app", e);
        }
    }
}
