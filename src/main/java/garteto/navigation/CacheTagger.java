/*
 * Static helpers that move between screens and handle small chores. The account screens are opened
 * by class name within this app's package, with FLAG_ACTIVITY_REORDER_TO_FRONT. With a non-null
 * request code they start for a result, and with null they start plainly. The terms and privacy
 * pages are opened as ACTION_VIEW links. releaseWebView shuts down a WebView, and saveTags writes
 * text to a file on external storage.
 */
package garteto.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.taldetor.android.AppLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Opens the account screens a gallery screen needs first (login, login name, terms), the terms and
 * privacy pages, releases web views and keeps the last upload's tags in a cache folder.
 */
public class CacheTagger {
    private static final String TAG = "CacheTagger";
    private static final String TERMS_URL = "http://terms.example/terms/index.html";
    private static final String PRIVACY_URL = "http://terms.example/privacy/index.html";

    /**
     * A null code means no result is expected, so startActivity is used instead of
     * startActivityForResult.
     */
    private static void start(Activity activity, Intent intent, Integer requestCode) {
        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    private static void open(Intent intent, Activity activity, Integer requestCode, String className) {
        // The target is resolved by its class name in this app's package. A name with no matching
        // activity fails only at run time, with ActivityNotFoundException.
        intent.setClassName(activity.getPackageName(), className);
        // setFlags replaces every flag the intent already had. With REORDER_TO_FRONT, an existing
        // instance of the screen is brought forward instead of a new one being made.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        start(activity, intent, requestCode);
    }

    /** The login screen, reusing intent and its extras; from names the screen to go back to. */
    public static void openLogin(Intent intent, Activity activity, Integer requestCode, String from) {
        // This changes the caller's intent. In startSignIn that is the calling activity's own
        // intent, so the "from" extra stays on it.
        intent.putExtra("from", from);
        open(intent, activity, requestCode, "com.taldetor.android.api.activity.LoginFragmentActivity");
    }

    /** The login screen from a gallery menu; the flag is false at every call and changes nothing. */
    public static void startSignIn(Activity activity, Integer requestCode, boolean flag) {
        // "from" is the calling activity's class name.
        openLogin(activity.getIntent(), activity, requestCode, activity.getClass().getName());
    }

    /** The screen where a user with a generated "player_" name picks a login name. */
    public static void startLoginNameEdit(Intent intent, Activity activity, Integer requestCode) {
        open(intent, activity, requestCode, "com.taldetor.android.api.activity.UserLoginNameEditFragmentActivity");
    }

    /** The screen where the user agrees to the terms of service. */
    public static void startTermsOfService(Intent intent, Activity activity, Integer requestCode) {
        open(intent, activity, requestCode, "com.taldetor.android.api.activity.TermsOfServiceAgreementActivity");
    }

    public static void openTerms(Activity activity) {
        // Opens the page in whatever activity handles http links. If none is installed,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TERMS_URL)));
    }

    public static void openPrivacy(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_URL)));
    }

    /** Stops and frees a web view that its screen no longer shows. */
    public static void releaseWebView(WebView webView) {
        // The view first stops loading, then removes its children, then is destroyed. After
        // destroy it must not be used again.
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }

    /** Keeps tags in the file "tags" of dir, a folder on external storage. */
    public static void saveTags(String dir, String tags) {
        // dir is relative to the external storage root, so "app/cache" writes
        // <root>/app/cache/tags.
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        // The result is ignored. If the folder cannot be made, the FileWriter below throws an
        // IOException, which is caught.
        folder.mkdirs();
        try {
            // Without append, each call replaces the earlier tags. The text is written in the
            // platform's default charset.
            FileWriter writer = new FileWriter(new File(folder, "tags"));
            try {
                writer.write(tags);
            } finally {
                // The writer is closed even when the write throws.
                writer.close();
            }
        } catch (IOException e) {
            // Failures are only logged, so the caller cannot tell whether the tags were saved.
            AppLog.error(TAG, "saveTags failed: " + folder, e);
        }
    }
}
