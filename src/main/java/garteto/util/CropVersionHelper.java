/*
 * Compares the running platform's SDK_INT with HONEYCOMB, which is 11; 11 and above count as
 * supported.
 */
package garteto.util;

import android.os.Build;

/** Picks the cropper by platform version: CropImageVer3 from Android 3 (API 11) up, CropImage below. */
public final class CropVersionHelper {
    private CropVersionHelper() {
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isVer3Supported() {
        return getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB;
    }
}
