/*
 * Process-wide static export and editor settings that are read and written without
 * synchronization. getExtension turns the current compress format into a file suffix.
 */
package com.taldetor.android.photo;

import android.graphics.Bitmap;

import java.util.HashMap;

public class ImageExportSettings {
    public static float scale = 1;
    public static Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

    public static int sampleSize = 1;

    public static String path = null;
    public static HashMap cache = null;

    public static boolean editorShown = false;
    public static boolean bufferLoaded = false;
    public static boolean editedInDrawing = false;
    /** The tool whose revert reloads the session's original image (resize), used by "clean". */
    public static int defaultTool = 3;

    public static String getExtension() {
        // Only PNG yields ".png"; JPEG and any other format, such as WEBP, fall through to ".jpg".
        if (format == Bitmap.CompressFormat.PNG) {
            return ".png";
        } else {
            return ".jpg";
        }
    }
}
