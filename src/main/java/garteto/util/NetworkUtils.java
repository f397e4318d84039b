/*
 * Stateless static helpers for networking, built on URL streams and HttpURLConnection. readText
 * reads each GET reply whole as UTF-8 and the result is parsed as JSON, POSTs send a form, and
 * downloads either stream directly or go through a cache file via DelayUtils. Work that must not
 * block the caller runs on JsonRequestThread, and results come back as return values, through a
 * JsonCallback or through an Observer. Most methods block, so they belong on worker threads.
 */
package garteto.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.taldetor.android.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Observer;

import garteto.upload.JsonCallback;
import garteto.upload.MultipartUploader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** HTTP helpers: connectivity, JSON over GET and POST, downloads, cached drawables, uploads and Market links. */
public final class NetworkUtils {
    private static final String TAG = "NetworkUtils";
    /** The cache folder under external storage when a caller names none. */
    static final String DEFAULT_CACHE_DIR = "Taldetor/.cache";
    /** Where a Market link reports its referrer, as the promo shares do. */
    static final String REFERRER_URL = "http://promo-stats.example/share/referrer.php?";

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, giving false; a network that exists but is
        // still connecting also gives false.
        return info != null && info.isConnected();
    }

    /** Opens a GET on the url; the caller closes the stream. */
    public static InputStream openStream(String url) throws IOException {
        return new URL(url).openStream();
    }

    public static JSONObject getJson(String url) throws IOException, JSONException {
        // readText closes the stream, even when the JSON is malformed; a reply that is not an
        // object throws JSONException.
        return new JSONObject(readText(openStream(url)));
    }

    /** GETs a JSON array; an object reply (an error) comes back as the array's only element. */
    public static JSONArray fetchJsonArray(String url) throws IOException, JSONException {
        String text = readText(openStream(url)).trim();
        // A reply such as {"error":"busy"} becomes [{"error":"busy"}], so callers always get an
        // array and must inspect its elements. Whitespace is trimmed first so that it cannot hide
        // the brace.
        if (text.startsWith("{")) {
            return new JSONArray().put(new JSONObject(text));
        }
        return new JSONArray(text);
    }

    /** POSTs the parameters as a form and reads the JSON object reply. */
    public static JSONObject postJson(String url, HashMap<String, String> params) throws IOException, JSONException {
        StringBuilder form = new StringBuilder();
        // Pairs come out in HashMap order, not insertion order. Each key and value is URL-encoded,
        // so {"q": "a b"} becomes q=a+b, and a null value is sent as the text null.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body must be written before getInputStream, which completes the request and
            // reads the reply; an HTTP error status makes getInputStream throw IOException.
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            return new JSONObject(readText(connection.getInputStream()));
        } finally {
            // disconnect runs on every path, including a parse failure after the reply was read.
            connection.disconnect();
        }
    }

    /** GETs the url on its own thread and hands the JSON reply, or the failure, to the callback. */
    public static void sendRequest(String url, JsonCallback callback) {
        // Returns at once; the callback may be null for a request whose reply nobody needs.
        new JsonRequestThread(url, callback).start();
    }

    public static Drawable loadDrawable(String url, boolean useCache) throws IOException {
        return loadDrawable(url, useCache, null);
    }

    /** With useCache the image is kept in cacheDir under external storage and read from there the next time. */
    public static Drawable loadDrawable(String url, boolean useCache, String cacheDir) throws IOException {
        if (!useCache) {
            InputStream in = openStream(url);
            try {
                return Drawable.createFromStream(in, url);
            } finally {
                in.close();
            }
        }
        String dir = cacheDir != null ? cacheDir : DEFAULT_CACHE_DIR;
        // The file name is the url's hashCode in hex, e.g. a hash of 255 gives ff and a negative
        // hash gives eight hex digits, so the same url always maps to the same file.
        String name = Integer.toHexString(url.hashCode());
        File file = DelayUtils.getFile(dir, name);
        // A file that already exists is used as is and never refreshed; otherwise the download is
        // written first, and null from writeStreamToFile becomes an IOException.
        if (!file.exists() && DelayUtils.writeStreamToFile(dir, name, openStream(url)) == null) {
            throw new IOException("cannot cache " + url);
        }
        // createFromPath returns null when the file cannot be decoded, so a reply that is not an
        // image yields null rather than an exception.
        return Drawable.createFromPath(file.getAbsolutePath());
    }

    /** Same as the three-argument form, but a failed load gives fallback. */
    public static Drawable loadDrawable(String url, boolean useCache, String cacheDir, Drawable fallback) {
        try {
            return loadDrawable(url, useCache, cacheDir);
        } catch (Exception e) {
            AppLog.error(TAG, "loadDrawable " + url, e);
            // Any Exception, not only IOException, ends here, so this form never throws.
            return fallback;
        }
    }

    /** A cached drawable, or null when it cannot be loaded. */
    public static Drawable loadImage(String url, boolean useCache) {
        return loadDrawable(url, useCache, null, null);
    }

    /**
     * Downloads url and tells the observer with a one-entry map. With a folder the file is written to dir/name
     * under external storage (kept from an earlier download when useCache) and the key is its path; without one
     * the key is the url. The value is the decoded Bitmap when asBitmap, otherwise the url. A failure gives a null key.
     */
    public static void downloadFile(String url, boolean useCache, boolean asBitmap, String dir, String name, Observer observer) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        try {
            if (dir != null) {
                File file = DelayUtils.getFile(dir, name);
                // Without useCache the file is downloaded again and overwritten even if it is
                // present.
                if (!(useCache && file.exists()) && DelayUtils.writeStreamToFile(dir, name, openStream(url)) == null) {
                    throw new IOException("cannot write " + file);
                }
                // decodeFile returns null for data that is not an image, so with asBitmap the map
                // can hold a path mapped to null.
                result.put(file.getAbsolutePath(), asBitmap ? BitmapFactory.decodeFile(file.getAbsolutePath()) : url);
            } else {
                InputStream in = openStream(url);
                try {
                    result.put(url, asBitmap ? BitmapFactory.decodeStream(in) : url);
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            AppLog.error(TAG, "downloadFile " + url, e);
            // A single null key signals failure. Only IOException is caught, so other exceptions
            // propagate and the observer is not told.
            result.put(null, null);
        }
        // The observer runs on the calling thread and receives null as the Observable.
        observer.update(null, result);
    }

    /** Multipart POST of the stream as a file part to url?params; the reply text, or null. */
    public static String uploadFile(InputStream in, String url, String params, String ext) {
        String fileName = "upload" + ext;
        // ext is appended as given, so it needs its dot: ".jpg" gives upload.jpg, guessed as
        // image/jpeg, while an unknown extension gives a null content type.
        Object reply = new MultipartUploader().upload(in, url + "?" + params, new Hashtable(), "file", fileName, URLConnection.guessContentTypeFromName(fileName));
        // Any non-null reply object is turned into text with toString.
        return reply == null ? null : reply.toString();
    }

    /** Reports the referrer, then opens the app's Market page at url. */
    public static void openMarketLink(Activity activity, String url, String message, long timestamp, String referrer, String appType, String title) {
        AppLog.info(TAG, "market link ", url, " for ", appType, " (", title, ", ", timestamp, ")");
        // The referrer ping runs on its own thread, and nothing waits for it before the Market
        // page opens. Uri.encode keeps = and &, so a=b c&d=e is sent as a=b%20c&d=e.
        new JsonRequestThread(REFERRER_URL + Uri.encode(referrer, "=&"), null).start();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // When no app can handle the link, the failure is only logged and the user sees
            // nothing.
            AppLog.error(TAG, "openMarketLink " + url, e);
        }
    }

    /** Reads the stream as UTF-8 text and closes it. */
    static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DelayUtils.copy(in, out);
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when copying fails, which is why getJson and
            // fetchJsonArray do not close it themselves.
            in.close();
        }
    }
}
