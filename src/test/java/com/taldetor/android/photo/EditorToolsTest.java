/*
 * Drives the editor's tool screens and image helpers under Robolectric with native graphics, and
 * checks what each one hands back. It covers the crop screen's buffer map and size, a pixel effect
 * run on a worker thread, a colour filter set on a Paint, the back dialog's chosen button and the
 * photo review's result. Each test builds its screen with the intent extras the editor would send.
 * It then clicks through views found by their shown text and reads the result intent through the
 * activity's shadow.
 */
package com.taldetor.android.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldetor.android.camera.PhotoViewActivity;
import com.taldetor.android.photo.crop.CropImageVer3;
import com.taldetor.android.photo.dialog.CancelDialogActivity;
import com.taldetor.android.photo.imgop.ColorFilterHelper;
import com.taldetor.android.photo.imgop.ImageOpCallback;
import com.taldetor.android.photo.imgop.ImageOpCommon;
import com.taldetor.android.photo.imgop.ImageOpProcessor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import garteto.util.BitmapLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The editor's tools as the editor starts them: the crop, the pixel and colour effects, the back dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {
    /**
     * Solid 200, 40, 40 ARGB_8888 picture; the crop test reads that exact colour back from the
     * cropped buffer, and the effect tests compare against it.
     */
    static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        return bitmap;
    }

    /** Clicks the view showing this text, searching the activity's views. */
    static boolean click(View view, String text) {
        // Searches depth first and clicks the first TextView, buttons included, whose text matches
        // exactly. A match whose performClick returns false, as when it has no click listener,
        // does not end the search: the parent's loop goes on to later siblings.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Resolves the string resource first, so a test names a button by the text the layout shows;
     * the boolean tells whether any click was handled.
     */
    static boolean click(Activity activity, int text) {
        return click(activity.getWindow().getDecorView(), activity.getString(text));
    }

    @Test
    public void cropReturnsTheCroppedBufferSmallerThanThePhoto() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent();
        // The photo goes in as the map BitmapLoader saves to the cache; decodeBitmap reads the
        // returned bufferData map the same way further down.
        intent.putExtra("bufferData", BitmapLoader.saveBitmapToMap("cache", "photo", photo(200, 100), host));
        intent.putExtra("scale", true);
        intent.putExtra("width", 640);
        intent.putExtra("height", 640);
        CropImageVer3 crop = Robolectric.buildActivity(CropImageVer3.class, intent).setup().get();
        click(crop, com.taldetor.android.R.string.editor_crop_save);
        HashMap cropped = (HashMap) shadowOf(crop).getResultIntent().getSerializableExtra("bufferData");
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // With no aspect extras the saved crop is 160 x 80, four fifths of each side of the 200 x
        // 100 photo.
        assertEquals(160, cropped.get("width"));
        assertEquals(80, cropped.get("height"));
        // Pixel 5, 5 lies inside the crop and still carries the photo's colour unchanged.
        assertEquals(Color.rgb(200, 40, 40), BitmapLoader.decodeBitmap(cropped, 0, 0, 0).getPixel(5, 5));

        // a square crop, its lower right corner dragged past the photo's bottom, stays square
        crop = Robolectric.buildActivity(CropImageVer3.class, intent.putExtra("aspectX", 1).putExtra("aspectY", 1)).setup().get();
        View view = ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // s is the scale that fits the 200 x 100 photo inside the view, and left and top centre
        // it. A photo point (x, y) lands at (left + x * s, top + y * s), so the down at 140, 90
        // and the move to 200, 100 are given in photo coordinates, the move being the photo's
        // lower right corner.
        float s = Math.min(view.getWidth() / 200f, view.getHeight() / 100f), left = (view.getWidth() - 200 * s) / 2, top = (view.getHeight() - 100 * s) / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left + 140 * s, top + 90 * s, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, left + 200 * s, top + 100 * s, 0));
        click(crop, com.taldetor.android.R.string.editor_crop_save);
        cropped = (HashMap) shadowOf(crop).getResultIntent().getSerializableExtra("bufferData");
        // The drag ends at 200, 100, yet the result is 90 x 90: the crop stays square and inside a
        // photo only 100 high.
        assertEquals(90, cropped.get("width"));
        assertEquals(90, cropped.get("height"));
    }

    @Test
    public void pixelEffectTurnsThePhotoGray() throws Exception {
        Bitmap bitmap = photo(8, 8);
        // Each buffer holds 8 x 8 pixels at four bytes apiece, the ARGB_8888 layout that
        // copyPixelsToBuffer writes and copyPixelsFromBuffer reads back.
        ByteBuffer src = ImageOpCommon.allocNativeBuffer(8 * 8 * 4), dst = ImageOpCommon.allocNativeBuffer(8 * 8 * 4);
        bitmap.copyPixelsToBuffer(src);
        final CountDownLatch done = new CountDownLatch(1);
        ImageOpProcessor processor = new ImageOpProcessor();
        // The callback is the only sign that the effect has run; it releases the latch on any
        // buffer update, whatever the id.
        processor.setCallback(new ImageOpCallback() {
            public void onBufferUpdated(int id, Buffer buffer) {
                done.countDown();
            }
        });
        // The processor runs as a Runnable on its own thread, started before runEffect is called.
        new Thread(processor).start();
        processor.runEffect(11, src, dst, 8, 8);
        // Waits at most five seconds for the callback before dst is copied back into the bitmap.
        done.await(5, TimeUnit.SECONDS);
        bitmap.copyPixelsFromBuffer(dst);
        int gray = bitmap.getPixel(3, 3);
        // Gray means equal red, green and blue on a sample pixel; the input's 200, 40, 40 fails
        // that.
        assertEquals(Color.red(gray), Color.green(gray));
        assertEquals(Color.red(gray), Color.blue(gray));
    }

    @Test
    public void colourEffectDrawsThroughThePaint() {
        Bitmap result = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // The filter lives on the Paint, so it only shows once a bitmap is drawn through that
        // Paint.
        ColorFilterHelper.applyFilter(5, 0, paint);
        new Canvas(result).drawBitmap(photo(4, 4), 0, 0, paint);
        int pixel = result.getPixel(1, 1);
        // The drawn pixel must differ from the source colour and have equal red and green, which
        // 200, 40, 40 does not.
        assertNotEquals(Color.rgb(200, 40, 40), pixel);
        assertEquals(Color.red(pixel), Color.green(pixel));
    }

    @Test
    public void backDialogReturnsTheChosenButton() {
        CancelDialogActivity dialog = Robolectric.buildActivity(CancelDialogActivity.class).setup().get();
        dialog.findViewById(com.taldetor.android.R.id.button_saveSD).performClick();
        // The result's button extra carries the clicked view's resource entry name.
        assertEquals("button_saveSD", shadowOf(dialog).getResultIntent().getStringExtra("button"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void photoReviewHandsThePhotoBack() throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_1.jpg");
        // Writes a 40 x 30 all-black PNG through the desktop ImageIO into the app's cache
        // directory, under a .jpg name.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        String path = file.getAbsolutePath();
        PhotoViewActivity review = Robolectric.buildActivity(PhotoViewActivity.class, new Intent().putExtra("path", path)).setup().get();
        // Idling the main looper runs the work the screen posted while starting, before the button
        // is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        click(review, com.taldetor.android.R.string.editor_camera_use);
        // Idles again so the work the click posted has run before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen hands back its own result code, 11, not RESULT_OK, with the path under
        // image.name.
        assertEquals(11, shadowOf(review).getResultCode());
        assertEquals(path, shadowOf(review).getResultIntent().getStringExtra("image.name"));
    }
}
