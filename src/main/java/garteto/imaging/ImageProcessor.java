/*
 * Shrinks and re-encodes JPEG image bytes, and reads a file's EXIF orientation as a rotation in
 * degrees. resizeImage first decodes only the bounds, picks a rounded sample size from the width,
 * decodes at that reduction and re-compresses. getExifRotation reaches ExifInterface by reflection
 * and falls back to fixed strings when anything fails.
 */
package garteto.imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ImageProcessor
{
    /**
     * size is either "Original Size" or a decimal width in pixels; any other text makes
     * Integer.parseInt throw NumberFormatException. The returned array may be the input array
     * itself.
     */
    public byte[] resizeImage(final byte[] data, final String size, final String rotation, final boolean thumbnail) {
        int targetWidth = 500;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen from the real dimensions.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        final int outWidth = options.outWidth;
        final int outHeight = options.outHeight;
        if (thumbnail) {
            targetWidth = 150;
        }
        byte[] array;
        if (size.equals("Original Size")) {
            // Data up to 2,000,000 bytes is returned untouched; larger data is downsampled by its
            // width in thousands of pixels.
            if (data.length <= 2000000) {
                array = data;
            }
            else {
                // Example: a 4000-pixel width gives ceil(4.0) = 4, 2500 gives 3 and is raised to
                // 4, and 5500 gives 6 and is raised to 8. Widths over 8000 give 9 or more and are
                // kept as they are.
                final double ceil = Math.ceil(outWidth / 1000.0f);
                int intValue = new Double(ceil).intValue();
                // sample sizes of 3 and of 5 to 7 are rounded up to 4 and 8
                if (intValue == 3) {
                    intValue = 4;
                }
                else if (intValue > 4 && intValue < 8) {
                    intValue = 8;
                }
                options.inSampleSize = intValue;
                options.inJustDecodeBounds = false;
                final int targetHeight = (int)Math.rint((float)targetWidth / outWidth * outHeight);
                final Bitmap decodeByteArray = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Re-encoded as JPEG at quality 90, and the decoded bitmap is recycled to free its
                // pixels.
                decodeByteArray.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                decodeByteArray.recycle();
                array = byteArrayOutputStream.toByteArray();
            }
        }
        else {
            final int requestedWidth = Integer.parseInt(size);
            // If the requested width exceeds the source width, the original bytes come back
            // without rotation or re-encoding.
            if (requestedWidth > outWidth) {
                array = data;
            }
            else {
                // The divisor here is 1200, so a 3000-pixel width gives ceil(2.5) = 3, raised to
                // 4, and the decode yields a 750-pixel-wide bitmap.
                final double ceil2 = Math.ceil(outWidth / 1200.0f);
                int intValue2 = new Double(ceil2).intValue();
                // sample sizes of 3 and of 5 to 7 are rounded up to 4 and 8
                if (intValue2 == 3) {
                    intValue2 = 4;
                }
                else if (intValue2 > 4 && intValue2 < 8) {
                    intValue2 = 8;
                }
                options.inSampleSize = intValue2;
                options.inJustDecodeBounds = false;
                final Bitmap decodeByteArray2 = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                // Continuing with a 3000x2000 source and size "800": the decode gives 750x500 and
                // a width ratio of 800/750 ≈ 1.067. scaledHeight = rint(533.3) = 533, so the
                // height ratio is 1.066. The smaller ratio scales both axes, giving about 800x533.
                final int scaledHeight = (int)Math.rint((float)requestedWidth / decodeByteArray2.getWidth() * decodeByteArray2.getHeight());
                final float min = Math.min((float)requestedWidth / decodeByteArray2.getWidth(), (float)scaledHeight / decodeByteArray2.getHeight());
                final Matrix matrix = new Matrix();
                matrix.postScale(min, min);
                // Only the exact strings "90", "180" and "270" rotate the image; null or any other
                // value leaves it unrotated.
                if (rotation != null && (rotation.equals("90") || rotation.equals("180") || rotation.equals("270"))) {
                    matrix.postRotate(Integer.valueOf(rotation));
                }
                final Bitmap bitmap = Bitmap.createBitmap(decodeByteArray2, 0, 0, decodeByteArray2.getWidth(), decodeByteArray2.getHeight(), matrix, true);
                final ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                // Compressed before either bitmap is recycled, since a recycled bitmap's pixels
                // can no longer be read.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream2);
                decodeByteArray2.recycle();
                bitmap.recycle();
                array = byteArrayOutputStream2.toByteArray();
            }
        }
        return array;
    }
    
    /**
     * Returns "0", "90", "180" or "270" for EXIF orientation codes 1, 6, 3 and 8. Other codes and
     * platforms below level 5 give defaultRotation. A missing tag or a reflection failure gives
     * "0".
     */
    public String getExifRotation(final String path, final String defaultRotation) {
        // If the SDK string cannot be parsed, 3 is kept, which leads to the defaultRotation path.
        int sdkVersion = 3;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        }
        catch (Exception ex) {}
        String result;
        try {
            if (sdkVersion >= 5) {
                // ExifInterface is reached by reflection
                final Object exif = ExifInterface.class.getConstructor(String.class).newInstance(path);
                final Method getAttribute = ExifInterface.class.getMethod("getAttribute", String.class);
                try {
                    final String orientation = (String)getAttribute.invoke(exif, "Orientation");
                    if (orientation == null) {
                        return "0";
                    }
                    if (orientation.equals("1")) {
                        return "0";
                    }
                    if (orientation.equals("3")) {
                        return "180";
                    }
                    if (orientation.equals("6")) {
                        return "90";
                    }
                    if (orientation.equals("8")) {
                        return "270";
                    }
                }
                catch (InvocationTargetException ex2) {
                    return "0";
                }
                catch (IllegalAccessException ex3) {
                    System.err.println("unexpected " + ex3);
                    return "0";
                }
            }
            // Reached on platforms below level 5 and for orientation codes other than 1, 3, 6 and
            // 8.
            result = defaultRotation;
        }
        catch (NoSuchMethodException | IllegalArgumentException | InstantiationException | IllegalAccessException | InvocationTargetException ex4) {
            result = "0";
        }
        return result;
    }
}
