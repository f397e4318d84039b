/*
 * open hands the URL to an ACTION_VIEW intent started from the given activity; if no app can
 * handle it, startActivity throws ActivityNotFoundException.
 */
package garteto.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens a web address in the browser. */
public final class BrowserUtils {
    private BrowserUtils() {
    }

    public static void open(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
