/*
 * Checks that a launch intent carries six required credential extras, and starts a fixed
 * StartActivity class inside the calling app's own package. validateIntent only tests whether each
 * key is present, not its value, and skips a null intent entirely; startPicsInPhoto uses
 * startActivityForResult only when a request code is given.
 */
package garteto.launcher;

import android.app.Activity;
import android.content.Intent;

public class PicsInPhotoLauncher {

    /**
     * Prefix for every exception message thrown below.
     */
    public final static String TAG = PicsInPhotoLauncher.class.getSimpleName() + " - ";

    public static void validateIntent(Intent intent) {
        if (intent != null) {
            // Only this first check throws IllegalArgumentException; the five checks after it
            // throw IllegalStateException.
            if (!intent.hasExtra("fbAppId")) throw new IllegalArgumentException(TAG + "   Facebook appId must be specified!!!!");
            if (!intent.hasExtra("fbAppName")) throw new IllegalStateException(TAG + "   Facebook AppName must be specified!!!!");

            if (!intent.hasExtra("fApiKey")) throw new IllegalStateException(TAG + "   Facebook API Key must be specified!!!!");
            if (!intent.hasExtra("fApiSecret")) throw new IllegalStateException(TAG + "   Flickr API Secret must be specified!!!!");

            if (!intent.hasExtra("twitterConsumer")) throw new IllegalStateException(TAG + "   Twitter Consumer must be specified!!!!");
            if (!intent.hasExtra("twitterConsumerSecret")) throw new IllegalStateException(TAG + "   Twitter ConsumerSecret must be specified!!!!");
        }
    }

    public static void startPicsInPhoto(Activity activity, Integer requestCode) {
        Intent picsinphoto = new Intent();
        picsinphoto.setClassName(activity.getPackageName(), "com.taldetor.android.photo.picsinphoto.StartActivity");
        // If the target is already in the task, the activities above it are cleared, and with
        // SINGLE_TOP that instance receives the intent instead of a new one being created.
        picsinphoto.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (requestCode != null) {
            activity.startActivityForResult(picsinphoto, requestCode);
        } else {
            activity.startActivity(picsinphoto);
        }
    }
}
