/*
 * Starts the app's other screens by explicit class name, each time with the same block of service
 * keys and app details, which putCommonExtras adds first. Screens that report back are started for
 * a result under a request code chosen by the caller or fixed here. Their results arrive in the
 * calling activity, which can pass them to handleResult. The Facebook starters share
 * facebookIntent and differ only in the method extra and in whether an image path is attached; the
 * like and comment pages use plain view intents.
 */
package garteto.intents;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

/**
 * Starts the app's shared screens (shop, PicsIn upload, Facebook, search) with the extras every
 * screen expects: the app's service keys.
 */
public class IntentUtils {
    private static final String TAG = "IntentUtils";
    private static final String FACEBOOK_MAIN = "com.taldetor.android.facebook.activity.FacebookMainActivity";

    /** Puts the app's Facebook, Flickr, Twitter, Dropbox and Foursquare keys and app ids into intent. */
    public static void putCommonExtras(Intent intent, Context context) {
        // The values come from string resources, so every screen started here gets the same keys.
        // Extras are looked up by name, so renaming one here stops the receiving screen from
        // finding it.
        intent.putExtra("fbAppId", context.getString(R.string.facebook_app_id));
        intent.putExtra("fbAppName", context.getString(R.string.app_name));
        intent.putExtra("fApiKey", context.getString(R.string.flickr_app_key));
        intent.putExtra("fApiSecret", context.getString(R.string.flickr_app_secret));
        intent.putExtra("twitterConsumer", context.getString(R.string.twitter_app_consumer));
        intent.putExtra("twitterConsumerSecret", context.getString(R.string.twitter_app_consumer_secret));
        intent.putExtra("dropboxConsumerKey", context.getString(R.string.dropbox_app_consumer_key));
        intent.putExtra("dropboxConsumerSecret", context.getString(R.string.dropbox_app_consumer_secret));
        intent.putExtra("foursquareClinetId", context.getString(R.string.foursquare_client_id));
        intent.putExtra("foursquareClinetSecret", context.getString(R.string.foursquare_client_secret));
        intent.putExtra("appUID", context.getString(R.string.si_app_uid));
        intent.putExtra("appType", context.getString(R.string.app_type));
        intent.putExtra("appPackage", context.getPackageName());
        intent.putExtra("appGalleryName", context.getString(R.string.gallery_name));
    }

    public static void openShop(Activity activity) {
        Intent intent = new Intent();
        // setClassName with a context targets a class in this app's own package; if no such
        // activity is declared, startActivity throws ActivityNotFoundException to the caller.
        intent.setClassName(activity, "com.taldetor.android.photo.shop.ShopActivity");
        putCommonExtras(intent, activity);
        activity.startActivity(intent);
    }

    /** Opens the PicsIn upload and share screen for the image at path, in the gallery category source. */
    public static void uploadToPicsin(Context context, String path, String source) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.taldetor.android.gallery.activity.GalleryUploadActivity");
        putCommonExtras(intent, context);
        intent.putExtra("path", path);
        // The gallery category travels under picsInGalleryCategory here, but under picsinCategory
        // in facebookIntent.
        intent.putExtra("picsInGalleryCategory", source);
        context.startActivity(intent);
    }

    private static Intent facebookIntent(Activity activity, String method, String path, String source) {
        Intent intent = new Intent();
        intent.setClassName(activity, FACEBOOK_MAIN);
        putCommonExtras(intent, activity);
        intent.putExtra("appName", activity.getString(R.string.app_name_short));
        // Without a method, the Facebook screen opens in its general mode, which
        // openFacebookConnections relies on.
        if (method != null) {
            intent.putExtra("method", method);
        }
        // The category is only sent together with a path, even when source is given.
        if (path != null) {
            intent.putExtra("path", path);
            intent.putExtra("picsinCategory", source);
        }
        return intent;
    }

    /** Posts the image at path to the user's Facebook wall; the result comes back under requestCode. */
    public static void shareToFacebook(String path, int requestCode, String source, Activity activity) {
        activity.startActivityForResult(facebookIntent(activity, "wallPost", path, source), requestCode);
    }

    /** Uploads the image at path to a Facebook album; the result comes back under requestCode. */
    public static void uploadPhotoToFacebook(String path, String source, int requestCode, Activity activity) {
        activity.startActivityForResult(facebookIntent(activity, "upload", path, source), requestCode);
    }

    /** Signs in to Facebook and hands the new token to the user session. */
    public static void connectFacebook(Activity activity) {
        activity.startActivity(facebookIntent(activity, "fbConnect", null, null));
    }

    /** The Facebook screen: the accounts, albums, friends and feed. */
    public static void openFacebookConnections(Activity activity) {
        activity.startActivity(facebookIntent(activity, null, null, null));
    }

    /** The app's Facebook page, where the user can like it. */
    public static void openLikePage(Activity activity) {
        // The page address is built from the Facebook app id resource.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/" + activity.getString(R.string.facebook_app_id))));
    }

    /** The app's Market page, where the user can comment on it. */
    public static void openCommentPage(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // On a device with no market app, nothing handles this intent, and the failure is only
            // logged.
            AppLog.error(TAG, "openCommentPage", e);
        }
    }

    /** Opens the Flickr search again after it asked for a new search. */
    public static void handleFlickrResult(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.taldetor.android.flickr.FlickrMainActivity");
        putCommonExtras(intent, activity);
        // The calling activity sees 1222 as the request code when this screen finishes;
        // handlePicasaResult uses 1224, so the two results can be told apart.
        activity.startActivityForResult(intent, 1222);
    }

    /** Opens the Picasa search again after it asked for a new search. */
    public static void handlePicasaResult(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.taldetor.android.picasa.PicasaSearchImagesActivity");
        putCommonExtras(intent, activity);
        activity.startActivityForResult(intent, 1224);
    }

    /** The screens opened here finish their own work, so their results are only logged. */
    public static void handleResult(int requestCode, int resultCode, Intent data) {
        // Every result is logged and then dropped, whatever its code.
        AppLog.debug(TAG, "result ", requestCode, ": ", resultCode);
    }
}
