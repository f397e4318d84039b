/*
 * Starts each photo tool screen the way its caller would, against an ApiServer running in this
 * JVM, and checks the intent the screen finishes with. One server, and the system properties that
 * point the app's base URL and HTTP proxy at it, are shared by every test in the class; own()
 * changes the server's account and reopens the app's session. The helpers poll the main looper
 * until a condition holds, read started intents and results through Robolectric shadows, and feed
 * results back into the calling screen, so a chain of screens runs as in the app. The goo test
 * swaps the GL helper for a shadow.
 */
package com.taldetor.android.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.taldetor.android.AccountManager;
import com.taldetor.android.R;
import com.taldetor.android.photo.collage.CollageCropActivity;
import com.taldetor.android.photo.collage.CollageFreeCropActivity;
import com.taldetor.android.photo.collage.CollagePreviewActivity;
import com.taldetor.android.photo.collage.SelectCollageCropShape;
import com.taldetor.android.photo.crop.CropImageVer3;
import com.taldetor.android.photo.dialog.ColorPickerDialog;
import com.taldetor.android.photo.template.TemplateActivity;
import com.taldetor.android.photo.textart.SelectTextArtActivity;
import com.taldetor.android.photo.textart.TextArtItem;
import com.torvifen.goo.GooEffectActivity;
import com.torvifen.goo.GooView;
import com.taldetor.android.photo.clipart.SelectClipartActivity;
import com.taldetor.android.photo.clipart.SelectClipartCategoryActivity;
import com.taldetor.android.photo.collage.SelectCollageBgActivity;
import com.taldetor.android.photo.shop.BalanceActivity;
import com.taldetor.android.photo.shop.ShopActivity;
import com.taldetor.android.photo.shop.ShopItemActivity;
import com.taldetor.android.photo.sticker.SelectStickerActivity;
import com.taldetor.android.photo.template.SelectCollageFrameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import garteto.api.SessionManager;
import garteto.api.SessionState;
import garteto.frames.FrameItem;
import garteto.http.Environment2;
import garteto.util.BitmapLoader;
import picsin.server.ApiServer;
import picsin.server.ShopPackages;

/** The photo tools (pickers, shop, text art, template, collage preview, goo), started as their callers start them, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * Shared by every test in the class between startServer and stopServer.
     */
    static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(0).start();
        System.setProperty(Environment2.BASE_URL_PROPERTY, server.getBaseUrl());
        // The JDK's HTTP proxy properties send plain-HTTP connections to the same server. The port
        // is whatever follows the last colon of the base URL, since the greedy .* swallows
        // everything before it.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.getBaseUrl().replaceAll(".*:", ""));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Polls up to 1000 times, idling the main looper and sleeping 10 ms between checks, so a
     * condition gets about ten seconds before the assertion fails with timed out. The condition is
     * checked first, so one that is already true returns without idling the looper at all.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The test's own billing call: the server's user owns package id (with balance), then the app opens its session again. */
    static void own(String id, int balance) throws Exception {
        // Waits for the session to be authenticated before its user id is read.
        await(() -> SessionManager.getInstance().getState() == SessionState.AUTHENTICATED);
        int me = SessionManager.getInstance().getUser().getId();
        server.getService().setBalance(me, balance);
        if (id != null) {
            server.getService().addBoughtItem(me, ShopPackages.shopItem(id));
        }
        // Dropping to INITIAL first makes the wait below need a new authentication; left at
        // AUTHENTICATED, that wait would pass at once on the session opened before the server
        // changes.
        SessionManager.getInstance().setState(SessionState.INITIAL);
        SessionManager.getInstance().authenticate();
        await(() -> SessionManager.getInstance().getState() == SessionState.AUTHENTICATED);
    }

    static Intent finished(Activity activity) throws Exception {
        // Waits until the screen calls finish, then requires RESULT_OK; the returned intent may be
        // null when the screen set no data, as the goo test expects.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    static String next(Activity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next start; with none started it returns null and this throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static ShopItemActivity openItem(String id) throws Exception {
        ShopItemActivity item = Robolectric.buildActivity(ShopItemActivity.class, new Intent().putExtra("selectedShopItemId", id)).setup().get();
        // The buy button turning enabled is taken as the item having loaded from the server.
        await(() -> item.findViewById(R.id.tools2_buy).isEnabled());
        return item;
    }

    static String balance(Activity item) {
        // The balance as the screen shows it, compared as text such as 0 or 500.
        return ((TextView) item.findViewById(R.id.balanceAmount)).getText().toString();
    }

    @Test
    public void shopListsItsItems() throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        GridView list = (GridView) shop.findViewById(R.id.tools_grid);
        // Waits until the adapter holds the four items the server serves.
        await(() -> list.getAdapter().getCount() == 4);
        // getView with no recycled view builds the item's view; clicking it is what starts the
        // item screen.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(ShopItemActivity.class.getName(), next(shop));
    }

    @Test
    public void shopRefusesABuyAboveTheBalance() throws Exception {
        ShopItemActivity item = openItem("clipart_shapes");
        assertEquals("0", balance(item));
        item.findViewById(R.id.tools2_buy).performClick();
        // Buying above the balance opens BalanceActivity instead.
        assertEquals(BalanceActivity.class.getName(), next(item));
    }

    @Test
    public void shopBuysOnceTheTestSetTheBalance() throws Exception {
        // own also marks frame_borders as bought on the server, besides setting a balance of 500.
        own("frame_borders", 500);
        ShopItemActivity item = openItem("frame_borders");
        assertEquals("500", balance(item));
        item.findViewById(R.id.tools2_buy).performClick();
        // Unlike the refused buy, no screen starts here; success shows the purchase_complete toast
        // and leaves the item's zip under PicsIn/shop/zips on external storage.
        assertNull(shadowOf(item).getNextStartedActivity());
        await(() -> item.getString(R.string.purchase_complete).equals(ShadowToast.getTextOfLatestToast()));
        await(new File(android.os.Environment.getExternalStorageDirectory(), "PicsIn/shop/zips/frame_borders")::exists);
    }

    @Test
    public void collageBackgroundPickedAndALockedOneRefused() throws Exception {
        Activity picker = Robolectric.buildActivity(SelectCollageBgActivity.class).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.tools_grid);
        // The grid first has one entry; clicking it replaces the contents with four backgrounds.
        await(() -> grid.getAdapter().getCount() == 1);
        // performItemClick with a null view calls the grid's item click listener directly with the
        // position and id, without needing a laid-out child.
        grid.performItemClick(null, 0, 0);
        await(() -> grid.getAdapter().getCount() == 4);
        // Position 3 is locked, so the click opens its shop item instead of finishing.
        grid.performItemClick(null, 3, 3);
        assertEquals(ShopItemActivity.class.getName(), next(picker));
        // Position 1 is free and finishes with the path of a downloaded, non-empty file.
        grid.performItemClick(null, 1, 1);
        assertTrue(new File(finished(picker).getStringExtra("path")).length() > 0);
    }

    @Test
    public void stickerDownloadedAndPicked() throws Exception {
        Activity picker = Robolectric.buildActivity(SelectStickerActivity.class).setup().get();
        ((GridView) picker.findViewById(R.id.gridView)).performItemClick(null, 4, 4);
        Intent result = finished(picker);
        // Position 4 gives sticker_5: the file names count from one, the positions from zero.
        assertTrue(result.getStringExtra("symbolFilePath").endsWith("sticker_5"));
        assertTrue(new File(result.getStringExtra("symbolFilePath")).length() > 0);
        assertEquals(1, result.getIntExtra("symbolType", -1));
    }

    @Test
    public void clipartCategoryAndItemPicked() throws Exception {
        // Marks clipart_shapes as bought and sets the balance to 0.
        own("clipart_shapes", 0);
        Activity categories = Robolectric.buildActivity(SelectClipartCategoryActivity.class).setup().get();
        AdapterView grid = (AdapterView) categories.findViewById(R.id.tools_grid);
        // Waits until the single category loaded is the shapes package, checked by its FrameItem
        // name.
        await(() -> grid.getCount() == 1 && "Shape cliparts".equals(((FrameItem) grid.getAdapter().getItem(0)).getName()));
        grid.performItemClick(null, 0, 0);
        Intent category = finished(categories);
        assertEquals("clipart_shapes", category.getStringExtra("packageName"));
        // Copies the category result into the item screen's intent as its caller would. The cast
        // to Integer makes putExtra pick its Serializable overload, so freeCount travels boxed
        // rather than as an int extra.
        Intent open = new Intent().putExtra("selectedCategory", category.getIntExtra("selectedCategory", -1))
                .putExtra("packageName", category.getStringExtra("packageName")).putExtra("freeCount", (Integer) category.getIntExtra("freeCount", 0));
        Activity cliparts = Robolectric.buildActivity(SelectClipartActivity.class, open).setup().get();
        ((GridView) cliparts.findViewById(R.id.tools_grid)).performItemClick(null, 1, 1);
        Intent clipart = finished(cliparts);
        // Position 1 is clipart_2.svg, and the fileName extra points at the file on disk.
        assertEquals("clipart_2.svg", clipart.getStringExtra("clipartPath"));
        assertTrue(new File(clipart.getStringExtra("fileName")).exists());
        MainActivity editor = editor();
        // Fed to the editor under request code 16, the clipart is added with the opacity bar at
        // 255.
        editor.onActivityResult(16, Activity.RESULT_OK, clipart);
        assertEquals(255, ((android.widget.SeekBar) editor.findViewById(R.id.opacity_seekbar)).getProgress());
    }

    @Test
    public void freeGridOverlayDownloaded() throws Exception {
        // readFrom names the JSON list the picker reads; the result echoes it back together with
        // the picked index.
        Activity picker = Robolectric.buildActivity(SelectCollageFrameActivity.class, new Intent().putExtra("readFrom", "collage_grid.json")).setup().get();
        ((GridView) picker.findViewById(R.id.frame_grid)).performItemClick(null, 1, 1);
        Intent result = finished(picker);
        assertEquals(1, result.getIntExtra("index", -1));
        assertEquals("collage_grid.json", result.getStringExtra("readFrom"));
        assertTrue(new File(result.getStringExtra("path")).length() > 0);
    }

    /** The editor on a picked 300 x 200 photo, as StartActivity's openMainEditor starts it. */
    static MainActivity editor() {
        // External storage is reported mounted before the photo is saved and the editor starts.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host activity only supplies the context that BitmapLoader saves with.
        HashMap buffer = BitmapLoader.saveBitmapToMap("cache", "photo", bitmap(300, 200, Color.BLUE), host);
        Intent open = new Intent().putExtra("path", (String) buffer.get("path")).putExtra("bufferData", buffer).putExtra("type", 2);
        return Robolectric.buildActivity(MainActivity.class, open).setup().get();
    }

    static Bitmap bitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static String photo(int color) throws Exception {
        // Writes a 300 x 200 solid PNG to a new temp file and returns its absolute path, the form
        // the tests hand back under path.
        File file = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap(300, 200, color).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    /** Starts the screen the caller asked for with the caller's own intent. */
    static <T extends Activity> T started(Activity caller, Class<T> screen) {
        // The caller's own intent is reused, so the new screen sees exactly the extras the caller
        // sent; the class check fails first if the caller started something else.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void drag(View view, int... xy) {
        // xy holds x, y pairs. The first pair is ACTION_DOWN, the last ACTION_UP and any between
        // ACTION_MOVE, all sharing one down time. With a single pair only a down is sent, since
        // the down test comes first, and an odd count throws on the missing y.
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times step 2 ms per pair after the down, e.g. 0, 2 and 4 for three pairs, so
            // they keep increasing.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i, action, xy[i], xy[i + 1], 0));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textArtWithStyleColourAndFontReturnedToTheEditor() throws Exception {
        MainActivity editor = editor();
        // openTextArtPicker only records the start; started then builds the picker from that
        // intent.
        editor.openTextArtPicker();
        SelectTextArtActivity textArt = started(editor, SelectTextArtActivity.class);
        ((EditText) textArt.findViewById(R.id.editText2)).setText("Hello");
        GridView styles = (GridView) textArt.findViewById(R.id.fontStyleGrid);
        // A set keyed by identity, so two entries count as one only when the adapter returns the
        // very same object, whatever their equals says.
        java.util.Set<Object> shown = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        for (int i = 0; i < styles.getAdapter().getCount(); i++) {
            assertTrue("style " + i + " is shown once", shown.add(styles.getAdapter().getItem(i)));
        }
        styles.performItemClick(null, 5, 5);
        textArt.findViewById(R.id.textColorLayout).performClick();
        View red = new View(textArt);
        // The tag carries the colour as 0xFF0000, with no alpha, while the check below expects
        // Color.RED, which has full alpha.
        red.setTag(0xFF0000);
        ((ColorPickerDialog) ShadowDialog.getLatestDialog()).onClick(red);
        ((ColorPickerDialog) ShadowDialog.getLatestDialog()).onClick(new View(textArt));
        textArt.findViewById(R.id.doneButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // finished requires RESULT_OK; the intent then goes to the editor under request code 12,
        // and the text art becomes the current item.
        editor.onActivityResult(12, Activity.RESULT_OK, finished(textArt));
        TextArtItem item = (TextArtItem) ItemManager.getInstance().getCurrent();
        assertEquals("Hello", item.text);
        assertEquals(Color.RED, item.properties.get("text_color"));
        String font = (String) item.properties.get("text_font_type_path");
        // The font path must open as an app asset with content in it.
        assertTrue(font, textArt.getAssets().open(font).available() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void templateFilledWithTwoPhotosAndSaved() throws Exception {
        Activity picker = Robolectric.buildActivity(SelectCollageFrameActivity.class, new Intent().putExtra("readFrom", "collage_frame.json")).setup().get();
        // The grid already has laid-out children once setup returns.
        assertTrue(((GridView) picker.findViewById(R.id.frame_grid)).getChildCount() > 0);
        ((GridView) picker.findViewById(R.id.frame_grid)).performItemClick(null, 0, 0);
        // The picker's result intent becomes TemplateActivity's starting intent as it is.
        TemplateActivity template = Robolectric.buildActivity(TemplateActivity.class, finished(picker)).setup().get();
        View canvas = ((ViewGroup) template.findViewById(R.id.tools_template_canvas)).getChildAt(0);
        // An explicit 480 x 800 layout fixes where the taps land.
        canvas.layout(0, 0, 480, 800);
        int[] colours = {Color.GREEN, Color.MAGENTA};
        for (int i = 0; i < 2; i++) {
            // Each tap is a down and an up at one point, (80, 200) and then (230, 200). The result
            // sent back for the screen's latest start carries a green photo, then a magenta one.
            drag(canvas, 80 + 150 * i, 200, 80 + 150 * i, 200);
            shadowOf(template).receiveResult(shadowOf(template).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("path", photo(colours[i])));
        }
        template.findViewById(R.id.tools_template_done).performClick();
        Bitmap saved = BitmapLoader.decodeBitmap(finished(template).getStringExtra("path"), 0, 0, 0);
        boolean green = false, magenta = false;
        for (int x = 0; x < saved.getWidth(); x++) {
            // Scans one row a quarter of the way down the saved picture; both photos must show on
            // it, judged by loose channel thresholds rather than exact colours.
            int p = saved.getPixel(x, saved.getHeight() / 4);
            green |= Color.green(p) > 200 && Color.red(p) < 50;
            magenta |= Color.red(p) > 200 && Color.blue(p) > 200 && Color.green(p) < 50;
        }
        assertTrue(green && magenta);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void collagePreviewShapeCropFreeCropEffectAndBorder() throws Exception {
        CollagePreviewActivity preview = Robolectric.buildActivity(CollagePreviewActivity.class,
                new Intent().putExtra("path", photo(Color.BLUE)).putExtra("degree", 0).putExtra("showToolbar", true)).setup().get();
        preview.findViewById(R.id.shape_tool).performClick();
        Activity shapes = started(preview, SelectCollageCropShape.class);
        ((AdapterView) shapes.findViewById(R.id.tools_grid)).performItemClick(null, 2, 2);
        // receiveResult looks up the request code of the intent the shape screen was started with,
        // so the preview's onActivityResult sees the code it used.
        shadowOf(preview).receiveResult(shapes.getIntent(), Activity.RESULT_OK, finished(shapes));
        // Picking a shape makes the preview start the collage crop screen.
        Activity crop = started(preview, CollageCropActivity.class);
        crop.findViewById(2131427442).performClick();
        HashMap shaped = (HashMap) finished(crop).getSerializableExtra("bufferData");
        shadowOf(preview).receiveResult(crop.getIntent(), Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        preview.findViewById(R.id.freecrop_tool).performClick();
        Activity free = started(preview, CollageFreeCropActivity.class);
        // Five points from (100, 150) around and back to (100, 150) trace a closed outline on the
        // free crop view.
        drag(((ViewGroup) free.findViewById(2131427427)).getChildAt(0), 100, 150, 150, 170, 200, 200, 120, 220, 100, 150);
        free.findViewById(2131427440).performClick();
        HashMap freed = (HashMap) finished(free).getSerializableExtra("bufferData");
        shadowOf(preview).receiveResult(free.getIntent(), Activity.RESULT_OK, shadowOf(free).getResultIntent());
        preview.findViewById(R.id.effect_tool).performClick();
        // The effect picker's result is sent straight back with selectedEffect 2, and the picker
        // screen itself is never built.
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("selectedEffect", 2));
        preview.findViewById(R.id.done_effect_button).performClick();
        preview.findViewById(R.id.border_tool).performClick();
        preview.findViewById(R.id.collage_border_outer).performClick();
        preview.findViewById(R.id.done).performClick();
        HashMap result = (HashMap) finished(preview).getSerializableExtra("bufferData");
        // 400 is the asserted width of the shape crop's output for the 300 x 200 photo.
        assertEquals(400, shaped.get("width"));
        // The effect and border steps must leave a file other than the free crop's.
        assertNotEquals(freed.get("path"), result.get("path"));
        assertNotNull(BitmapLoader.decodeBitmap(result, 0, 0, 0));

        // No degree extra this time; shape 5 is cropped and the preview saved straight after.
        CollagePreviewActivity framedPreview = Robolectric.buildActivity(CollagePreviewActivity.class,
                new Intent().putExtra("path", photo(Color.BLUE)).putExtra("showToolbar", true)).setup().get();
        framedPreview.findViewById(R.id.shape_tool).performClick();
        Activity lastShapes = started(framedPreview, SelectCollageCropShape.class);
        ((AdapterView) lastShapes.findViewById(R.id.tools_grid)).performItemClick(null, 5, 5);
        shadowOf(framedPreview).receiveResult(lastShapes.getIntent(), Activity.RESULT_OK, finished(lastShapes));
        Activity frameCrop = started(framedPreview, CollageCropActivity.class);
        frameCrop.findViewById(2131427442).performClick();
        shadowOf(framedPreview).receiveResult(frameCrop.getIntent(), Activity.RESULT_OK, finished(frameCrop));
        framedPreview.findViewById(R.id.done).performClick();
        Bitmap framed = BitmapLoader.decodeBitmap((HashMap) finished(framedPreview).getSerializableExtra("bufferData"), 0, 0, 0);
        assertEquals("the frame shape's border is one step wide", Color.WHITE, framed.getPixel(8, framed.getHeight() / 2));

        File wide = File.createTempFile("wide", ".png");
        try (FileOutputStream out = new FileOutputStream(wide)) {
            // A 400 x 50 strip, for the effect that goes through a crop step.
            bitmap(400, 50, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CollagePreviewActivity strip = Robolectric.buildActivity(CollagePreviewActivity.class,
                new Intent().putExtra("path", wide.getPath()).putExtra("showToolbar", true)).setup().get();
        strip.findViewById(R.id.effect_tool).performClick();
        // Effect 10 makes the preview start CropImageVer3 rather than finish the effect at once.
        shadowOf(strip).receiveResult(shadowOf(strip).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("selectedEffect", 10));
        Activity effectCrop = started(strip, CropImageVer3.class);
        // The bar is the second child of the content root's first child; its second child is the
        // button pressed.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) effectCrop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        bar.getChildAt(1).performClick();
        shadowOf(strip).receiveResult(effectCrop.getIntent(), Activity.RESULT_OK, finished(effectCrop));
        strip.findViewById(R.id.done).performClick();
        Bitmap cropped = BitmapLoader.decodeBitmap((HashMap) finished(strip).getSerializableExtra("bufferData"), 0, 0, 0);
        assertEquals("a quarter of the 400 x 50 picture", "100x50", cropped.getWidth() + "x" + cropped.getHeight());
    }

    /** Robolectric has no EGL: the goo view's render thread gets a plain GL stand-in that draws nothing. */
    @Implements(className = "com.torvifen.goo.EglHelper", isInAndroidSdk = false)
    public static class ShadowEglHelper {
        /**
         * Robolectric injects the shadowed helper here; only its class loader is used.
         */
        @RealObject Object helper;

        @Implementation
        protected Object createGl(SurfaceHolder holder) throws Exception {
            // Robolectric loads the app's classes in its own sandbox loader, so the GL interfaces
            // are loaded from that loader too; interfaces from the test's loader would not match
            // the GL types the sandboxed helper's callers use.
            ClassLoader sandbox = helper.getClass().getClassLoader();
            // Every call made on the proxy does nothing and returns null.
            return Proxy.newProxyInstance(sandbox, new Class[] {sandbox.loadClass(GL10.class.getName()), sandbox.loadClass(GL.class.getName())}, (gl, call, args) -> null);
        }

        @Implementation
        protected void initialize() {
        }

        @Implementation
        protected boolean swapBuffers() {
            // Reports every swap as done.
            return true;
        }

        @Implementation
        protected void destroySurface() {
        }

        @Implementation
        protected void destroy() {
        }
    }

    @Test
    @Config(shadows = ShadowEglHelper.class, instrumentedPackages = "com.torvifen.goo")
    public void gooWarpsTheEditorsPhotoAndHandsItBack() throws Exception {
        MainActivity editor = editor();
        // Request code 20 with selectedEffect 32 makes the editor start the goo screen.
        editor.onActivityResult(20, Activity.RESULT_OK, new Intent().putExtra("selectedEffect", 32));
        // The editor's image map before the warp, kept to compare paths afterwards.
        HashMap photo = AccountManager.getInstance().getImageData();
        GooEffectActivity goo = started(editor, GooEffectActivity.class);
        GooView surface = (GooView) ((ViewGroup) goo.findViewById(R.id.topFrameLayout)).getChildAt(0);
        // The surface callbacks and the layout are called by hand at one size, 320 x 480.
        surface.surfaceCreated(surface.getHolder());
        surface.surfaceChanged(surface.getHolder(), 0, 320, 480);
        surface.layout(0, 0, 320, 480);
        // Down at (100, 100), a move to (150, 140), then up at the same point.
        drag(surface, 100, 100, 150, 140, 150, 140);
        View ok = goo.findViewById(R.id.button_ok);
        // the first frame loads the photo; until then done only asks to wait
        await(() -> {
            // Resetting first means any toast seen afterwards came from this click.
            ShadowToast.reset();
            ok.performClick();
            return ShadowToast.getLatestToast() == null;
        });
        // The goo screen finishes with RESULT_OK and no data intent; the warped photo reaches the
        // editor through AccountManager instead.
        assertNull(finished(goo));
        HashMap warped = AccountManager.getInstance().getImageData();
        assertNotEquals(photo.get("path"), warped.get("path"));
        // Request code 22 with null data makes the editor take the new image, whose width then
        // matches the warped map's.
        editor.onActivityResult(22, Activity.RESULT_OK, null);
        assertEquals(warped.get("width"), editor.mainView.imageWidth);
    }
}
