/*
 * Builds an ACTION_SEND intent for a JPEG file, copies every extra of the caller's intent into it,
 * adds the file's URI and two string extras, and opens the system chooser with it. It keeps no
 * state, so each call stands alone.
 */
package com.taldetor.android.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

import java.io.File;

/**
 * Shares a photo through the system chooser, with the caller's extras.
 */
public class ShareHelper {
    private static final String TAG = "ShareHelper";

    /**
     * Sends the photo at path to the app the user picks. The service keys travel in intent's extras,
     * where every caller already holds them under the keys IntentUtils.putCommonExtras uses; the user
     * and key arguments repeat what the caller knows.
     */
    public static void share(Activity activity, Intent intent, String source, String path, String userName,
            String fbAppId, String fbAppName, String fApiKey, String fApiSecret,
            String twitterConsumer, String twitterConsumerSecret, String appGalleryName) {
        AppLog.debug(TAG, "share ", path, " from ", source);
        Intent send = new Intent(Intent.ACTION_SEND);
        // The caller's extras are copied first, so the stream, "path" and "picsinCategory" set
        // below win when a key clashes.
        if (intent.getExtras() != null) {
            send.putExtras(intent.getExtras());
        }
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        send.putExtra("path", path);
        send.putExtra("picsinCategory", source);
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.choose_app_text)));
    }
}
