/*
 * Static helpers that put dialogs and a screen in front of the user. The two dialogs are built by
 * runnables posted to a handler. The no-connection alert uses the caller's handler, while the info
 * dialog uses one on the main looper, so showInfoDialog may be called from any thread.
 * startShareActivity builds an explicit intent by class name and waits for a result.
 */
package garteto.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/** Screen helpers: the no-connection alert, the plain info dialog and the share-the-app screen. */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** Posts the "network failed" alert, with a button to the network settings, through the caller's handler. */
    public static void showNoConnectionDialog(Context context, Handler handler) {
        // The dialog appears when the handler's looper runs the runnable, not before this returns;
        // the handler's thread is the one that builds it.
        handler.post(new NoConnectionDialogRunnable(context));
    }

    /**
     * Shows a dialog with a title, a message and an OK button, from any thread. The subtitle is
     * put before the message; no caller passes an icon or uses the id.
     */
    public static void showInfoDialog(String icon, String title, String subtitle, String message, Context context, Integer id) {
        // The two strings are joined with no separator: subtitle 'Saved' and message 'Done' give
        // 'SavedDone', and a null subtitle makes the text start with 'null'.
        new Handler(Looper.getMainLooper()).post(new InfoDialogRunnable(context, title, subtitle + message));
    }

    /** Opens the share-the-app screen (PromoSendActivity) with the chosen channels; source is its "from". */
    public static void startShareActivity(String source, boolean showEmail, boolean showSms, boolean showFacebook,
            boolean showTwitter, boolean showExitButton, Activity activity, Integer requestCode) {
        Intent intent = new Intent();
        // The target is named by a string, so nothing checks at compile time that the class
        // exists; the manifest must declare it.
        intent.setClassName(activity.getPackageName(), "com.taldetor.android.promo.PromoSendActivity");
        intent.putExtra("from", source);
        intent.putExtra("showEmail", showEmail);
        intent.putExtra("showSMS", showSms);
        intent.putExtra("showFB", showFacebook);
        intent.putExtra("showTwitter", showTwitter);
        intent.putExtra("showExitButton", showExitButton);
        // the app being shared is this one: 0x7f090161 is app_type
        intent.putExtra("toApp", activity.getString(2131296609));
        // The result comes back to the activity's onActivityResult with this code; requestCode is
        // unboxed here, so a null throws.
        activity.startActivityForResult(intent, requestCode);
    }
}
