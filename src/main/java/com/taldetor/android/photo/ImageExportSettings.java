package com.taldetor.android.photo;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Export settings held in static fields and shared by all callers.
 */
public class ImageExportSettings {
    /**
     * scale 1 and sampleSize 1 are the defaults.
     */
    public static float scale = 1;
    public static Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

    public static int sampleSize = 1;

    public static String path = null;
    public static HashMap cache = null;

    public static boolean flagF = false;
    public static boolean flagG = false;

    /**
     * Returns the file extension for the format.
     */
    public static String getExtension() {
        // Only PNG gives ".png". Every other format gives ".jpg".
        if (format == Bitmap.CompressFormat.PNG) {
            return ".png";
        } else {
            return ".jpg";
        }
    }
}
