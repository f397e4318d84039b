/*
 * Loads images from files or from buffers and shrinks them, first with a power-of-two sample size
 * and then with an exact aspect-keeping scale. It turns them by a degree and writes them back as
 * compressed files or raw buffers. Every folder ends up under external storage through
 * DelayUtils.getFile, inside the folder named by the image_dir string. The private fit and turn
 * recycle their input whenever they return a new bitmap, whereas the public rotate, flip and scale
 * leave their input alone. The image path and EXIF rotation taken from an intent are stored on
 * AccountManager.
 */
package garteto.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.taldetor.android.AccountManager;
import com.taldetor.android.AppLog;
import com.taldetor.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Decodes, samples, scales, rotates and saves images. A buffer is a HashMap with "path", "width" and "height":
 * the raw ARGB pixels of a bitmap in a file named "<name>_w<width>_h<height>".
 */
public final class BitmapLoader {
    private static final String TAG = "BitmapLoader";

    private BitmapLoader() {
    }

    /**
     * inJustDecodeBounds makes decodeFile read only the header: it returns no bitmap and fills in
     * outWidth and outHeight, which are -1 when the file cannot be decoded.
     */
    public static BitmapFactory.Options getBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** Decodes the file sampled and scaled to fit reqWidth x reqHeight (0 keeps the size), turned by degree. */
    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight, int degree) {
        BitmapFactory.Options bounds = getBounds(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles while the image, divided by the next size, still covers both
        // requested sides, so the decode is never smaller than the request. For 4000x3000 to
        // 800x600 it tries 2 (2000x1500 covers), then 4 (1000x750 covers), then 8 (500x375 falls
        // short) and stops at 4.
        while (reqWidth > 0 && reqHeight > 0 && bounds.outWidth / (options.inSampleSize * 2) >= reqWidth
                && bounds.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A power-of-two decode lands between the request and twice it; fit scales the rest of the
        // way (1000x750 to 800x600 in the example), and then turn applies the degree.
        return bitmap == null ? null : turn(fit(bitmap, reqWidth, reqHeight), degree);
    }

    /** Reads a buffer back, scaled to fit reqWidth x reqHeight (0 keeps the size), turned by degree. */
    public static Bitmap decodeBitmap(HashMap buffer, int reqWidth, int reqHeight, int degree) {
        int width = ((Integer) buffer.get("width")).intValue();
        int height = ((Integer) buffer.get("height")).intValue();
        // Four bytes per pixel, matching the ARGB_8888 layout that saveBitmapToMap writes; a
        // 100x50 buffer needs 20000 bytes.
        byte[] pixels = new byte[width * height * 4];
        try {
            InputStream in = new FileInputStream((String) buffer.get("path"));
            try {
                // read may return fewer bytes than asked, so the loop keeps reading until the
                // array is full; an early end of file counts as a failure.
                for (int read = 0, n; read < pixels.length; read += n) {
                    n = in.read(pixels, read, pixels.length - read);
                    if (n < 0) {
                        throw new IOException("short buffer " + buffer.get("path"));
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            AppLog.error(TAG, "decodeBitmap", e);
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer takes the bytes in the same order copyPixelsToBuffer wrote them, so
        // a buffer round-trips without conversion.
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        return turn(fit(bitmap, reqWidth, reqHeight), degree);
    }

    /** A thumbnail: decoded to about width x height, then scaled to fit thumbWidth x thumbHeight. */
    public static Bitmap loadScaledBitmap(String path, int width, int height, int thumbWidth, int thumbHeight, int degree) {
        // The first decode already samples, fits to width x height and turns; the second fit only
        // shrinks, so it changes the size only when the thumbnail bounds are smaller.
        Bitmap bitmap = decodeBitmap(path, width, height, degree);
        return bitmap == null ? null : fit(bitmap, thumbWidth, thumbHeight);
    }

    public static Bitmap loadScaledBitmap(HashMap buffer, int width, int height, int thumbWidth, int thumbHeight, int degree) {
        Bitmap bitmap = decodeBitmap(buffer, width, height, degree);
        return bitmap == null ? null : fit(bitmap, thumbWidth, thumbHeight);
    }

    /** The bitmap turned by degree; the same bitmap when there is nothing to turn. */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        // Any multiple of 360, including 0 and -360, returns the input itself, which lets turn
        // tell by identity that nothing new was made.
        if (degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // A turn of 90 or 270 swaps width and height; the true filter smooths the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The bitmap mirrored: a scale of -1 flips that axis. */
    public static Bitmap flip(Bitmap bitmap, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // scaleX -1 with scaleY 1 mirrors left to right; a scale other than 1 or -1 also resizes.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // Stretches to exactly width x height without keeping the aspect ratio.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Compresses the bitmap to folder/name in the app's image folder, adding the format's extension; null on failure. */
    public static File saveToFile(String folder, String name, Bitmap bitmap, Activity activity, Bitmap.CompressFormat format, boolean addToGallery) {
        // Every format other than PNG gets the .jpg extension.
        String ext = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        // The extension is added only when the name lacks it, so 'shot.png' is kept as it is.
        File file = DelayUtils.getFile(inImageDir(activity, folder), name.endsWith(ext) ? name : name + ext);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // The quality value 100 has no effect for PNG, which is lossless.
                bitmap.compress(format, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            AppLog.error(TAG, "saveToFile " + file, e);
            return null;
        }
        if (addToGallery) {
            // The media scan runs in the background with no callback, so the file may show in the
            // gallery only after this returns.
            MediaScannerConnection.scanFile(activity, new String[] { file.getAbsolutePath() }, null, null);
        }
        return file;
    }

    /** Copies the stream to folder/name in the app's image folder (the Pictures folder of external storage when folder is null); null on failure. */
    public static File saveToFile(Context context, String folder, String name, InputStream in, boolean addToGallery) {
        // With a null folder the file goes into a folder named by Environment.DIRECTORY_PICTURES,
        // which getFile places under external storage; any other folder goes under image_dir.
        File file = DelayUtils.writeStreamToFile(folder != null ? inImageDir(context, folder) : Environment.DIRECTORY_PICTURES, name, in);
        if (file != null && addToGallery) {
            MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null, null);
        }
        return file;
    }

    /** Saves the bitmap as a buffer in folder in the app's image folder; null on failure. */
    public static HashMap saveBitmapToMap(String folder, String name, Bitmap bitmap, Activity activity) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Any other config is copied to ARGB_8888 first, so the buffer always holds four bytes per
        // pixel, the layout the buffer decoder expects.
        Bitmap argb = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        ByteBuffer pixels = ByteBuffer.allocate(width * height * 4);
        argb.copyPixelsToBuffer(pixels);
        // Width and height go into the file name as well as into the map, so buildName can strip
        // them again; 'page' at 640x480 becomes 'page_w640_h480'.
        File file = DelayUtils.getFile(inImageDir(activity, folder), name + "_w" + width + "_h" + height);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // ByteBuffer.allocate gives a heap buffer, so array() returns its backing bytes
                // directly.
                out.write(pixels.array());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            AppLog.error(TAG, "saveBitmapToMap " + file, e);
            return null;
        }
        // Raw HashMap: its values are a String path and two Integers, which the readers cast back.
        HashMap buffer = new HashMap();
        buffer.put("path", file.getAbsolutePath());
        buffer.put("width", Integer.valueOf(width));
        buffer.put("height", Integer.valueOf(height));
        return buffer;
    }

    /** The buffer's file name without its "_w<width>_h<height>" ending. */
    public static String buildName(HashMap buffer, int width, int height) {
        String name = new File((String) buffer.get("path")).getName();
        String suffix = "_w" + width + "_h" + height;
        // 'page_w640_h480' with 640 and 480 gives 'page'; when the ending does not match the given
        // size, the whole file name is returned.
        return name.endsWith(suffix) ? name.substring(0, name.length() - suffix.length()) : name;
    }

    /** The canonical form of the path. */
    public static String resolvePath(String path) {
        try {
            // getCanonicalPath resolves '.', '..' and symbolic links; if it fails, the path is
            // returned unchanged.
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return path;
        }
    }

    /** The file path of the image the intent points at. */
    public static String getImagePath(Activity activity, Intent intent) {
        Uri uri = intent.getData();
        String path = uri.getPath();
        // A content uri is looked up in the media store for its DATA column, and a content uri
        // with no row keeps uri.getPath(); any other uri's path is used as it is.
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return path;
    }

    /** The captured file when it exists, otherwise the image the intent points at. */
    public static String getImagePath(Activity activity, Intent intent, File imageFile) {
        // An existing imageFile wins even when the intent carries data; otherwise the intent's
        // getData() must not be null.
        if (imageFile != null && imageFile.exists()) {
            return imageFile.getAbsolutePath();
        }
        return getImagePath(activity, intent);
    }

    /** The rotation in degrees recorded in the EXIF data of the intent's image. */
    public static int getRotation(Activity activity, Intent intent) {
        String path = getImagePath(activity, intent);
        if (path == null) {
            return 0;
        }
        try {
            // Only the three plain rotations map to degrees; flips, transposes and a missing tag
            // all give 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
            }
        } catch (IOException e) {
            AppLog.error(TAG, "getRotation", e);
            return 0;
        }
    }

    /** Makes the intent's image the current one (path and rotation) and returns its path. */
    public static String loadFromIntent(Activity activity, Intent intent) {
        String path = getImagePath(activity, intent);
        // The path is stored before the rotation is read, and getRotation resolves the path again
        // from the intent.
        AccountManager.getInstance().setImagePath(path);
        AccountManager.getInstance().setImageDegree(getRotation(activity, intent));
        return path;
    }

    public static boolean isStorageAvailable(Activity activity) {
        return DelayUtils.isStorageAvailable();
    }

    /** Records whether the last save to the buffer succeeded. */
    public static void setSaveMode(Activity activity, boolean saved) {
        // Only logs the flag; nothing is kept.
        AppLog.info(TAG, "buffer saved: ", saved);
    }

    /** Creates the folder in the app's image folder and returns it. */
    public static File load(String folder, Activity activity) {
        // An empty name makes getFile return the folder itself, after creating it.
        return DelayUtils.getFile(inImageDir(activity, folder), "");
    }

    /** Deletes what the folder under external storage holds. */
    public static void clearDirectory(Activity activity, String folder) {
        // With self false, delete empties the folder but keeps it; a folder that does not exist
        // has no children, so nothing happens.
        delete(new File(Environment.getExternalStorageDirectory(), folder), false);
    }

    private static void delete(File file, boolean self) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        // Children are handled first, so a folder is already emptied by the time its own delete
        // runs.
        if (self) {
            file.delete();
        }
    }

    /** The folder inside the app's image folder (image_dir/folder), where the readers of recents, caches and fonts look. */
    private static String inImageDir(Context context, String folder) {
        return context.getString(R.string.image_dir) + "/" + folder;
    }

    /** Scales down to fit width x height, keeping the aspect; the source is recycled when replaced. */
    private static Bitmap fit(Bitmap bitmap, int width, int height) {
        // Only shrinks: a bitmap already inside the bounds, or a bound of 0 or less, comes back
        // untouched.
        if (width <= 0 || height <= 0 || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
            return bitmap;
        }
        // The smaller ratio makes both sides fit: 1000x500 into 400x400 gives min(0.4, 0.8) = 0.4
        // and a 400x200 result.
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Math.max(1, ...) keeps a very thin image from rounding a side down to 0, which bitmap
        // creation rejects.
        Bitmap scaled = scale(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)), Math.max(1, Math.round(bitmap.getHeight() * ratio)));
        // The identity check keeps a bitmap that is being returned from being recycled.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** rotate, recycling the source when replaced. */
    private static Bitmap turn(Bitmap bitmap, int degree) {
        // As in fit, the source is recycled only when rotate made a new bitmap.
        Bitmap turned = rotate(bitmap, degree);
        if (turned != bitmap) {
            bitmap.recycle();
        }
        return turned;
    }
}
