/*
 * Drives the photo editor end to end under Robolectric with native graphics. editor() saves a 300
 * x 200 photo through BitmapLoader and starts MainActivity with the buffer map. Each test then
 * feeds the editor results through onActivityResult with intents built by data(), clicks its views
 * by resource id and reads back the picture. The edited picture is read from the AccountManager
 * singleton's image data or image file, and several checks read MainActivity's static fields, so
 * results depend on that shared state as well as on the activity. Work that finishes off the test
 * thread is waited for with settle or short polling loops that idle the main looper. One test
 * routes HTTP through a local ApiServer by proxy system properties, which tearDown clears before
 * it stops the server.
 */
package com.taldetor.android.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.taldetor.android.AccountManager;
import com.taldetor.android.photo.callout.CalloutType;
import com.taldetor.android.photo.crop.CropImageVer3;
import com.taldetor.android.photo.view.MainView;

import java.util.HashMap;

import garteto.util.BitmapLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The editor's flows, MainActivity started with a photo as StartActivity's openMainEditor starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorFlowTest {
    /**
     * Set only by the test that serves a mask over HTTP; in every other test it stays null, which
     * tearDown checks before stopping it.
     */
    picsin.server.ApiServer server;

    @After
    public void tearDown() {
        // The proxy properties are JVM-wide, so they are cleared after every test; otherwise later
        // HTTP calls in the same JVM would still be sent through a proxy whose server has stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop();
        }
    }

    /** A picked 300 x 200 photo, with the extras StartActivity.openMainEditor gives the editor. */
    MainActivity editor() {
        // Marks external storage as mounted before the photo is saved and the editor starts, so
        // code that checks the storage state sees it available.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // A plain throwaway activity only supplies the Context for saving the photo.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The returned map holds the saved file's path, read on the next line; the whole map also
        // goes to the editor as bufferData.
        HashMap bufferData = BitmapLoader.saveBitmapToMap("cache", "photo", EditorToolsTest.photo(300, 200), host);
        Intent intent = new Intent();
        intent.putExtra("path", (String) bufferData.get("path"));
        intent.putExtra("bufferData", bufferData);
        intent.putExtra("type", 2);
        intent.putExtra("comingFrom", 0);
        // setup() runs the full lifecycle up to visible, so the editor has laid out its view and
        // loaded the photo before the test touches it.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Builds a result intent from alternating key and value arguments; for example,
     * data("selectedTool", 1) gives an intent whose int extra selectedTool is 1. Each value goes
     * to the putExtra overload of its runtime type. Any other value must be Serializable, such as
     * the HashMap style in textArtAndCallout, or the cast throws ClassCastException. An odd number
     * of arguments throws ArrayIndexOutOfBoundsException on the last key.
     */
    static Intent data(Object... kv) {
        Intent data = new Intent();
        for (int i = 0; i < kv.length; i += 2) {
            // Integer is tested before the Serializable fallback, so integers are stored through
            // the int overload.
            if (kv[i + 1] instanceof Integer) data.putExtra((String) kv[i], (Integer) kv[i + 1]);
            else if (kv[i + 1] instanceof String) data.putExtra((String) kv[i], (String) kv[i + 1]);
            else if (kv[i + 1] instanceof int[]) data.putExtra((String) kv[i], (int[]) kv[i + 1]);
            else data.putExtra((String) kv[i], (java.io.Serializable) kv[i + 1]);
        }
        return data;
    }

    /**
     * Returns the centre pixel of the picture the AccountManager singleton currently holds. Tests
     * call mainView.saveToGallery first wherever they need the latest edits to be in that picture.
     */
    int pixel(MainActivity a) {
        Bitmap b = BitmapLoader.decodeBitmap(AccountManager.getInstance().getImageData(), 0, 0, 0);
        // For the 300 x 200 photo this is pixel (150, 100).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void rotateAndCrop() {
        // Starts on the 300 x 200 photo.
        MainActivity a = editor();
        // Request code 21 with selectedTool 1, followed by the two clicks, swaps width and height,
        // as the asserts show: 300 x 200 becomes 200 x 300.
        a.onActivityResult(21, Activity.RESULT_OK, data("selectedTool", 1));
        a.findViewById(2131428556).performClick();
        a.findViewById(2131428552).performClick();
        assertEquals(200, a.mainView.imageWidth);
        assertEquals(300, a.mainView.imageHeight);
        // Tool 2 makes the editor start the crop screen for a result. Its intent is taken from the
        // shadow and the crop activity is built from it, just as the editor started it.
        a.onActivityResult(21, Activity.RESULT_OK, data("selectedTool", 2));
        Intent cropIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        CropImageVer3 crop = Robolectric.buildActivity(CropImageVer3.class, cropIntent).setup().get();
        // Saving the crop unchanged gives four fifths of each side, so 200 x 300 becomes the 160 x
        // 240 asserted below.
        EditorToolsTest.click(crop, com.taldetor.android.R.string.editor_crop_save);
        // The crop's result intent is handed back to the editor under request code 71.
        a.onActivityResult(71, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // After the crop, the same view used to finish the rotation is visible again, and it is
        // clicked before the size is checked.
        assertTrue(a.findViewById(2131428552).isShown());
        a.findViewById(2131428552).performClick();
        assertEquals(160, a.mainView.imageWidth);
        assertEquals(240, a.mainView.imageHeight);
        // more tools after the crop, then a save
        assertTrue(a.findViewById(2131427347).isShown());
        // A second rotation turns 160 x 240 into 240 x 160.
        a.onActivityResult(21, Activity.RESULT_OK, data("selectedTool", 1));
        a.findViewById(2131428556).performClick();
        a.findViewById(2131428552).performClick();
        // resize shows the height that keeps the 240 x 160 shape
        a.onActivityResult(21, Activity.RESULT_OK, data("selectedTool", 3));
        // The resize tool opens an AlertDialog, fetched as the latest dialog Robolectric recorded.
        AlertDialog resize = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText width = resize.findViewById(2131427976);
        // The field is focused before its text is set, as a user would type into it. With width
        // 120 on the 240 x 160 picture, the height field shows 120 * 160 / 240 = 80.
        width.requestFocus();
        width.setText("120");
        assertEquals("80", ((EditText) resize.findViewById(2131427977)).getText().toString());
        // The negative button closes the dialog without resizing.
        resize.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // text that is not a number, in either field, leaves the size as it is
        int resizeWidth = MainActivity.resizeWidth;
        // MainActivity.resizeWidth is static, so the value saved just before reopening the dialog
        // is what the check after the neutral button compares with.
        a.onActivityResult(21, Activity.RESULT_OK, data("selectedTool", 3));
        resize = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText height = resize.findViewById(2131427977);
        // Both fields get non-numeric text, height first and then width, so whichever field the
        // dialog reads from cannot be parsed.
        height.requestFocus();
        height.setText("3x");
        width = resize.findViewById(2131427976);
        width.requestFocus();
        width.setText("3x");
        // The neutral button applies the size here. The looper is idled so any work it posted runs
        // before the checks.
        resize.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the static width nor the image width changed, so the picture is still 240 wide.
        assertEquals(resizeWidth, MainActivity.resizeWidth);
        assertEquals(240, a.mainView.imageWidth);
        // Request code 25 delivers a result carrying button_saveSD, the value CancelDialogActivity
        // returns for that button (see EditorToolsTest). The editor then writes the picture to its
        // image path and finishes.
        a.onActivityResult(25, Activity.RESULT_OK, data("button", "button_saveSD"));
        // The saved file is decoded from AccountManager's image path, and it still has the 240
        // width.
        Bitmap saved = BitmapLoader.decodeBitmap(AccountManager.getInstance().getImagePath(), 0, 0, 0);
        assertEquals(240, saved.getWidth());
        assertTrue(a.isFinishing());
    }

    /** Taps the dialog's list item that shows this text. */
    static void choose(AlertDialog dialog, String item) {
        // Clicks every item whose text equals the given string; contentEquals compares
        // CharSequence items by their characters. If no item matches, nothing is clicked and no
        // error is raised.
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) if (item.contentEquals(items[i])) shadowOf(dialog).clickOnItem(i);
    }

    @Test
    public void colourAndPixelEffects() throws Exception {
        MainActivity a = editor();
        // A non-zero height means the view was laid out, which the drawing and the offsets below
        // depend on.
        assertTrue(a.mainView.getHeight() > 0);
        // the quad mirrors, undone with Effect back, show the photo again
        MainView v = a.mainView;
        // The view is drawn into a bitmap of its own size. The centre of the picture inside it is
        // found as offset plus half the scaled size (offsetX + scaledWidth / 2, and likewise for
        // y), so the check does not depend on where the picture sits in the view.
        for (int mirror : new int[] {9, 38}) {
            a.onActivityResult(20, Activity.RESULT_OK, data("selectedEffect", mirror));
            a.findViewById(2131427561).performClick();
            Bitmap shown = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(shown));
            assertEquals(Color.rgb(200, 40, 40), shown.getPixel(v.offsetX + v.scaledWidth / 2, v.offsetY + v.scaledHeight / 2));
        }
        // Effect 5 asks in a list dialog where to apply it, and the whole-photo item is chosen.
        a.onActivityResult(20, Activity.RESULT_OK, data("selectedEffect", 5));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        choose(dialog, "Apply to the whole photo");
        // The seek bar is set to 0 before applying; the check below only requires red to equal
        // green in the result.
        a.seekBar.setProgress(0);
        a.findViewById(2131427562).performClick();
        // saveToGallery puts the applied picture into AccountManager before pixel reads it.
        a.mainView.saveToGallery();
        int p = pixel(a);
        assertEquals(Color.red(p), Color.green(p));
        a.onActivityResult(20, Activity.RESULT_OK, data("selectedEffect", 12));
        choose((AlertDialog) ShadowDialog.getLatestDialog(), "Apply to the whole photo");
        // Effect 12 finishes off the main thread. The loop polls up to 50 times, 50 ms apart,
        // idling the looper and saving again until the centre pixel differs from p; the assert
        // fails if it never changes.
        for (int i = 0; i < 50 && pixel(a) == p; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); a.mainView.saveToGallery(); }
        assertNotEquals(p, pixel(a));
        // the effect bar is back: Effect apply keeps the negative and Effect back returns to the toolbar
        int negative = pixel(a);
        assertTrue(a.findViewById(2131427562).isShown());
        // Apply is clicked before back. Back on its own undoes an effect, as the mirror loop above
        // shows.
        a.findViewById(2131427562).performClick();
        a.findViewById(2131427561).performClick();
        assertTrue(a.findViewById(2131427347).isShown());
        a.mainView.saveToGallery();
        assertEquals(negative, pixel(a));
        // Sepia, applied, is in the saved file
        a.onActivityResult(20, Activity.RESULT_OK, data("selectedEffect", 8));
        // The first list item is clicked by its position rather than by its text.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertTrue(a.findViewById(2131427562).isShown());
        a.findViewById(2131427562).performClick();
        // saveImage must report success; it writes to AccountManager's image path, which is
        // decoded next.
        assertTrue(a.saveImage(ImageExportSettings.format));
        Bitmap saved = BitmapLoader.decodeBitmap(AccountManager.getInstance().getImagePath(), 0, 0, 0);
        int sepia = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // Sepia is checked as a warm cast: red exceeds green and green exceeds blue, each by more
        // than 5. The failure message is the pixel in hex.
        assertTrue(Integer.toHexString(sepia), Color.red(sepia) > Color.green(sepia) + 5 && Color.green(sepia) > Color.blue(sepia) + 5);
        // the colour tint, applied, is in the saved picture
        a.mainView.saveToGallery();
        int untinted = pixel(a);
        // Effect 37 applies with one click and no dialog. The comparison is against the pixel
        // saved just before it, not against the original photo.
        a.onActivityResult(20, Activity.RESULT_OK, data("selectedEffect", 37));
        a.findViewById(2131427562).performClick();
        a.mainView.saveToGallery();
        assertNotEquals(untinted, pixel(a));
    }

    @Test
    public void aGalleryPhotoKeepsItsPictureOnItemDoneAndClearAll() {
        // This first editor only provides a Context for writing the picked photo as a PNG file.
        MainActivity host = editor();
        java.io.File picked = BitmapLoader.saveToFile("cache", "picked", EditorToolsTest.photo(300, 200), host, Bitmap.CompressFormat.PNG, false);
        // This editor is opened from a file path and type alone, with no bufferData.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, data("path", picked.getAbsolutePath(), "type", 2)).setup().get();
        // Request code 19 hands the same file back as a symbol result with symbolType 0. After the
        // click that follows, the picture must still be 300 wide and the editor must not be
        // finishing.
        a.onActivityResult(19, Activity.RESULT_OK, data("symbolType", 0, "symbolFilePath", picked.getAbsolutePath()));
        a.findViewById(2131427556).performClick();
        assertEquals(300, a.mainView.imageWidth);
        assertFalse(a.isFinishing());
        // rotated, then Props > Clear all shows the photo as opened
        a.onActivityResult(21, Activity.RESULT_OK, data("selectedTool", 1));
        a.findViewById(2131428556).performClick();
        a.findViewById(2131428552).performClick();
        assertEquals(200, a.mainView.imageWidth);
        // This click opens a confirmation dialog. Its positive button clears all edits, and the
        // looper is idled so the reload runs before the size checks, which expect 300 x 200 rather
        // than the rotated 200 x 300.
        a.findViewById(2131428564).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, a.mainView.imageWidth);
        assertEquals(200, a.mainView.imageHeight);
    }

    @Test
    public void textArtAndCallout() {
        MainActivity a = editor();
        // The centre pixel before any text, compared at the end to show that something was drawn
        // onto the saved picture.
        int before = pixel(a);
        // A raw HashMap of style keys, sent as a Serializable extra by data.
        HashMap style = new HashMap();
        style.put("text_color", Color.BLUE);
        style.put("text_size", 60);
        a.onActivityResult(12, Activity.RESULT_OK, data("text", "HELLO WORLD", "style", style));
        // the whole picture lies in the view, and the text shows on it before it is applied
        MainView v = a.mainView;
        assertTrue(v.offsetY >= 0 && v.offsetY + v.scaledHeight <= v.getHeight() && v.offsetX + v.scaledWidth <= v.getWidth());
        Bitmap shown = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shown));
        // The colour two pixels in from the picture's top-left corner is taken as the plain photo
        // colour. Every pixel inside a 2-pixel inset is then compared with it, and any difference
        // counts as drawn text.
        int photoColour = shown.getPixel(v.offsetX + 2, v.offsetY + 2);
        boolean text = false;
        for (int y = v.offsetY + 2; y < v.offsetY + v.scaledHeight - 2; y++) for (int x = v.offsetX + 2; x < v.offsetX + v.scaledWidth - 2; x++) text |= shown.getPixel(x, y) != photoColour;
        assertTrue(text);
        // This click applies the text before the callout is added.
        a.findViewById(2131428542).performClick();
        // Request code 14 adds a callout with the text Hi, style index 3 and the default type.
        a.onActivityResult(14, Activity.RESULT_OK, data("text", "Hi", "styleIndex", 3, "callout", CalloutType.DEFAULT));
        a.findViewById(2131427556).performClick();
        // After the click that follows the callout, the static hasCallout is false, and the centre
        // pixel differs from the starting photo.
        assertFalse(MainActivity.hasCallout);
        assertNotEquals(before, pixel(a));
    }

    @Test
    public void backDialogOk() {
        MainActivity a = editor();
        // Back starts CancelDialogActivity for a result instead of closing. The test answers as
        // that dialog would, with button_ok under request code 25, and the editor finishes.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("com.taldetor.android.photo.dialog.CancelDialogActivity", shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        a.onActivityResult(25, Activity.RESULT_OK, data("button", "button_ok"));
        assertTrue(a.isFinishing());
    }

    /**
     * Polls done up to 100 times, sleeping 50 ms and idling the main looper between tries, for
     * about five seconds. Unlike ToolsTest.await, it returns quietly when time runs out, leaving
     * the asserts that follow to fail.
     */
    void settle(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
    }

    @Test
    public void frameAndDownloadedMask() throws Exception {
        // Port 0 lets the server take a free port; the proxy properties then send the app's plain
        // HTTP through it.
        server = new picsin.server.ApiServer(0).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.getBaseUrl().replaceAll(".*:", ""));
        final MainActivity a = editor();
        // A solid green overlay of the same 300 x 200 size as the photo, saved as a PNG.
        Bitmap overlay = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        overlay.eraseColor(Color.GREEN);
        java.io.File file = BitmapLoader.saveToFile("cache", "frame", overlay, a, Bitmap.CompressFormat.PNG, false);
        // Request code 23 hands the overlay file to the editor. After the click, the test waits
        // until the static hasFrame is false and the centre pixel's green channel is 255, then
        // requires exact green.
        a.onActivityResult(23, Activity.RESULT_OK, data("path", file.getAbsolutePath(), "fileName", "x"));
        a.findViewById(2131427780).performClick();
        settle(() -> !MainActivity.hasFrame && Color.green(pixel(a)) == 255);
        assertEquals(Color.GREEN, pixel(a));
        // setupFrameControls is called directly to fill the mask gallery, whose first item is then
        // picked.
        a.setupFrameControls();
        android.widget.Gallery masks = (android.widget.Gallery) a.findViewById(2131427857);
        masks.performItemClick(null, 0, 0);
        // Each poll draws the view into a throwaway 10 x 10 canvas so its drawing code runs, until
        // framePath is set.
        settle(() -> { a.mainView.draw(new android.graphics.Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))); return a.mainView.framePath != null; });
        a.findViewById(2131427858).performClick();
        a.mainView.saveToGallery();
        Bitmap b = BitmapLoader.decodeBitmap(AccountManager.getInstance().getImageData(), 0, 0, 0);
        // After applying and saving, the corner pixel (2, 2) is no longer green while the centre
        // still is.
        assertNotEquals(Color.GREEN, b.getPixel(2, 2));
        assertEquals(Color.GREEN, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
    }

    @Test
    public void exportWritesAPng() throws Exception {
        MainActivity a = editor();
        // The click starts an export behind a progress dialog, and settle waits for that dialog to
        // close.
        a.findViewById(2131428563).performClick();
        settle(() -> !a.progressDialog.isShowing());
        java.io.File dir = new java.io.File(AccountManager.getInstance().getImagePath()).getParentFile();
        // The check looks in a cache folder two levels up from the image file and passes if any
        // name there contains .png. If list() returns null, Arrays.toString gives "null" and the
        // check fails.
        assertTrue(java.util.Arrays.toString(new java.io.File(dir.getParentFile(), "cache").list()).contains(".png"));
    }

    @Test
    public void blankDrawingGoesBackToTheEditor() throws Exception {
        // DrawingActivity is started directly for a blank drawing, with comingFrom 1.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent intent = new Intent();
        intent.putExtra("drawingType", com.taldetor.android.photo.draw.DrawingConfig.TYPE_BLANK);
        intent.putExtra("comingFrom", 1);
        final com.taldetor.android.photo.draw.DrawingActivity d = Robolectric.buildActivity(com.taldetor.android.photo.draw.DrawingActivity.class, intent).setup().get();
        android.view.View canvas = ((android.view.ViewGroup) d.findViewById(com.taldetor.android.R.id.canvasLayout)).getChildAt(0);
        // The drawing canvas is the first child of the canvas layout and must be taller than 235
        // pixels, half of 470.
        assertTrue(canvas.getHeight() > 470 / 2);
        for (int id : new int[] {com.taldetor.android.R.id.drawing_back, com.taldetor.android.R.id.drawing_cancel, com.taldetor.android.R.id.drawing_zoom_in,
                com.taldetor.android.R.id.drawing_zoom_out, com.taldetor.android.R.id.drawing_brush, com.taldetor.android.R.id.drawing_move, com.taldetor.android.R.id.drawing_undo}) {
            // Each toolbar button must be fully on screen: getGlobalVisibleRect returns true and
            // the visible height equals the view's height, so no button is clipped.
            android.graphics.Rect seen = new android.graphics.Rect();
            assertTrue(d.findViewById(id).getGlobalVisibleRect(seen) && seen.height() == d.findViewById(id).getHeight());
        }
        // A down at (10, 10), a move to (100, 100) and an up there draw one stroke.
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 100, 100, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        d.findViewById(com.taldetor.android.R.id.drawing_back).performClick();
        // settle waits until an intent has been started before it is consumed.
        settle(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent back = shadowOf(d).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The editor opened with that intent must have loaded a picture of positive width.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertTrue(a.mainView.imageWidth > 0);
    }

    /** The media scanner the platform asks when a camera is given a file to write to. */
    public static class MediaScanner extends android.content.ContentProvider {
        /**
         * Answers every call with a Bundle whose EXTRA_STREAM is a fixed content URI. The other
         * provider methods return null, 0 or true and keep no data.
         */
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.parse("content://media/external/file/1"));
            return out;
        }
        public boolean onCreate() { return true; }
        public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(android.net.Uri u) { return null; }
        public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraReturnsThePhotoPath() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The provider is registered under the authority media before the camera screen starts.
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        Intent intent = new Intent();
        // With from.other.app, the camera finishes with the photo path as its result, as the last
        // two asserts check.
        intent.putExtra("from.where.opened", "from.other.app");
        com.taldetor.picsin.camera.CameraMainActivity c = Robolectric.buildActivity(com.taldetor.picsin.camera.CameraMainActivity.class, intent).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(c).getNextStartedActivityForResult();
        // The camera has already created its output file under the external storage folder. The
        // first listed file is taken, and a 40 x 30 JPEG is written into it as the captured shot.
        java.io.File out = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "PicsIn").listFiles()[0];
        try (java.io.FileOutputStream shot = new java.io.FileOutputStream(out)) {
            EditorToolsTest.photo(40, 30).compress(Bitmap.CompressFormat.JPEG, 90, shot);
        }
        // The capture result carries no data; the camera then starts PhotoViewActivity for review.
        shadowOf(c).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent review = shadowOf(c).getNextStartedActivityForResult().intent;
        com.taldetor.android.camera.PhotoViewActivity v = Robolectric.buildActivity(com.taldetor.android.camera.PhotoViewActivity.class, review).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditorToolsTest.click(v, com.taldetor.android.R.string.editor_camera_use);
        shadowOf(Looper.getMainLooper()).idle();
        // The review's result code and intent are passed back to the camera under the review's own
        // intent.
        shadowOf(c).receiveResult(review, shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertEquals(out.getAbsolutePath(), shadowOf(c).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void photoDrawingGoesBackToTheEditor() throws Exception {
        final MainActivity a = editor();
        ((android.widget.Gallery) a.findViewById(2131427347)).performItemClick(null, 3, 3);
        // The toolbar tap above (position 3) starts the drawing screen on the photo with
        // drawingType TYPE_IMAGE; settle waits for that start.
        settle(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent draw = shadowOf(a).getNextStartedActivity();
        assertEquals(com.taldetor.android.photo.draw.DrawingConfig.TYPE_IMAGE, draw.getIntExtra("drawingType", 0));
        final com.taldetor.android.photo.draw.DrawingActivity d = Robolectric.buildActivity(com.taldetor.android.photo.draw.DrawingActivity.class, draw).setup().get();
        d.findViewById(com.taldetor.android.R.id.drawing_back).performClick();
        settle(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent back = shadowOf(d).getNextStartedActivity();
        // The returned intent carries fromPicsinPhotoDrawing, and an editor opened from it still
        // shows the 300-wide photo.
        assertTrue(back.getBooleanExtra("fromPicsinPhotoDrawing", false));
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertEquals(300, again.mainView.imageWidth);
    }

    @Test
    public void aSavedRecentShowsInThePhotoPicker() throws Exception {
        MainActivity a = editor();
        // saveToGallery records the current picture, which FirstActivity's recents gallery then
        // lists first.
        a.mainView.saveToGallery();
        com.taldetor.android.photo.picsinphoto.FirstActivity first = Robolectric.buildActivity(com.taldetor.android.photo.picsinphoto.FirstActivity.class).setup().get();
        android.widget.Gallery recents = (android.widget.Gallery) first.findViewById(com.taldetor.android.R.id.first_gallery);
        settle(() -> recents.getAdapter() != null);
        recents.performItemClick(null, 0, 0);
        // Picking item 0 must return a map equal, by HashMap equality, to the one AccountManager
        // holds.
        assertEquals(AccountManager.getInstance().getImageData(), shadowOf(first).getResultIntent().getSerializableExtra("bufferData"));
    }
}
