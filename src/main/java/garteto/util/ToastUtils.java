/*
 * Static helpers grouped with toasts: short toasts move to the main thread when called from
 * elsewhere, and the other helpers check for an installed package, resolve a content Uri to a file
 * path, start a share chooser, build the share text and log elapsed time. The timing helpers share
 * one static start time across all callers, so startTiming must come before logTiming, and
 * overlapping timings overwrite each other.
 */
package garteto.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.taldetor.android.AppLog;

/** Toasts, plus the small shared helpers that sit beside them: installed-app check, share intents, timing log. */
public final class ToastUtils {
    private static final String TAG = "ToastUtils";
    /**
     * Milliseconds since the epoch at the last startTiming call; 0 until then.
     */
    private static long timingStart;

    private ToastUtils() {
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    /** Callers toast from their worker threads too: those toasts go to the UI thread. */
    public static void showToast(Context context, String text) {
        // Any thread other than the main one, even one with its own Looper, hands the toast to a
        // Handler on the main Looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, text));
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, int resId) {
        // Unlike showToast there is no thread check here, so this must be called from the UI
        // thread.
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showToastOnUiThread(Activity activity, int resId) {
        showToastOnUiThread(activity, activity.getString(resId));
    }

    public static void showToastOnUiThread(Activity activity, String text) {
        // runOnUiThread runs the toast at once when already on the UI thread and otherwise posts
        // it.
        activity.runOnUiThread(new ToastRunnable(activity, text));
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // A NameNotFoundException from this lookup is the only not-installed signal; flag 0
            // asks for no extra package details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The file path behind a content Uri, or null when the provider has none. */
    public static String resolvePath(Uri uri, Activity activity) {
        Cursor cursor = activity.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read: an empty cursor gives null, and a provider without the
            // DATA column makes getColumnIndexOrThrow throw IllegalArgumentException.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    public static void shareImage(Activity activity, Uri image, String title, String[] targets) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, image);
        // The chooser lets the user pick the receiving app, with title as its heading.
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /** The text sent along with a shared item: the share message and the app's link. */
    public static String getShareBody(Activity activity) {
        // 0x7f0902ac is si_promo_send_message, 0x7f090163 app_short_url
        return activity.getString(2131296940) + "\n" + activity.getString(2131296611);
    }

    public static void startTiming() {
        timingStart = System.currentTimeMillis();
    }

    public static void logTiming(String action) {
        // If startTiming was never called, the logged value is milliseconds since the epoch rather
        // than a duration.
        AppLog.debug(TAG, action, " took ", System.currentTimeMillis() - timingStart, " ms");
    }

    public static void releaseMemory() {
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
    }
}
