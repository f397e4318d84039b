package com.taldetor.android.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.photo.clipart.SelectClipartActivity;
import com.taldetor.android.photo.clipart.SelectClipartCategoryActivity;
import com.taldetor.android.photo.collage.SelectCollageBgActivity;
import com.taldetor.android.photo.shop.BalanceActivity;
import com.taldetor.android.photo.shop.ShopActivity;
import com.taldetor.android.photo.shop.ShopItemActivity;
import com.taldetor.android.photo.sticker.SelectStickerActivity;
import com.taldetor.android.photo.template.SelectCollageFrameActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import garteto.api.SessionManager;
import garteto.api.SessionState;
import garteto.frames.FrameItem;
import garteto.http.Environment2;
import picsin.server.ApiServer;
import picsin.server.ShopPackages;

/** The photo tools' pickers and the shop, started as their callers start them, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(0).start();
        System.setProperty(Environment2.BASE_URL_PROPERTY, server.getBaseUrl());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.getBaseUrl().replaceAll(".*:", ""));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The test's own billing call: the server's user owns package id (with balance), then the app opens its session again. */
    static void own(String id, int balance) throws Exception {
        await(() -> SessionManager.getInstance().getState() == SessionState.AUTHENTICATED);
        int me = SessionManager.getInstance().getUser().getId();
        server.getService().setBalance(me, balance);
        if (id != null) {
            server.getService().addBoughtItem(me, ShopPackages.shopItem(id));
        }
        SessionManager.getInstance().setState(SessionState.INITIAL);
        SessionManager.getInstance().authenticate();
        await(() -> SessionManager.getInstance().getState() == SessionState.AUTHENTICATED);
    }

    static Intent finished(Activity activity) throws Exception {
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static ShopItemActivity openItem(String id) throws Exception {
        ShopItemActivity item = Robolectric.buildActivity(ShopItemActivity.class, new Intent().putExtra("selectedShopItemId", id)).setup().get();
        await(() -> item.findViewById(R.id.tools2_buy).isEnabled());
        return item;
    }

    static String balance(Activity item) {
        return ((TextView) item.findViewById(R.id.balanceAmount)).getText().toString();
    }

    @Test
    public void shopListsItsItems() throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        GridView list = (GridView) shop.findViewById(R.id.tools_grid);
        await(() -> list.getAdapter().getCount() == 4);
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(ShopItemActivity.class.getName(), next(shop));
    }

    @Test
    public void shopRefusesABuyAboveTheBalance() throws Exception {
        ShopItemActivity item = openItem("clipart_shapes");
        assertEquals("0", balance(item));
        item.findViewById(R.id.tools2_buy).performClick();
        assertEquals(BalanceActivity.class.getName(), next(item));
    }

    @Test
    public void shopBuysOnceTheTestSetTheBalance() throws Exception {
        own("frame_borders", 500);
        ShopItemActivity item = openItem("frame_borders");
        assertEquals("500", balance(item));
        item.findViewById(R.id.tools2_buy).performClick();
        assertNull(shadowOf(item).getNextStartedActivity());
        await(() -> item.getString(R.string.purchase_complete).equals(ShadowToast.getTextOfLatestToast()));
        await(new File(android.os.Environment.getExternalStorageDirectory(), "PicsIn/shop/zips/frame_borders")::exists);
    }

    @Test
    public void collageBackgroundPickedAndALockedOneRefused() throws Exception {
        Activity picker = Robolectric.buildActivity(SelectCollageBgActivity.class).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.tools_grid);
        await(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        await(() -> grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 3, 3);
        assertEquals(ShopItemActivity.class.getName(), next(picker));
        grid.performItemClick(null, 1, 1);
        assertTrue(new File(finished(picker).getStringExtra("path")).length() > 0);
    }

    @Test
    public void stickerDownloadedAndPicked() throws Exception {
        Activity picker = Robolectric.buildActivity(SelectStickerActivity.class).setup().get();
        ((GridView) picker.findViewById(R.id.gridView)).performItemClick(null, 4, 4);
        Intent result = finished(picker);
        assertTrue(result.getStringExtra("symbolFilePath").endsWith("sticker_5"));
        assertTrue(new File(result.getStringExtra("symbolFilePath")).length() > 0);
        assertEquals(1, result.getIntExtra("symbolType", -1));
    }

    @Test
    public void clipartCategoryAndItemPicked() throws Exception {
        own("clipart_shapes", 0);
        Activity categories = Robolectric.buildActivity(SelectClipartCategoryActivity.class).setup().get();
        AdapterView grid = (AdapterView) categories.findViewById(R.id.tools_grid);
        await(() -> grid.getCount() == 1 && "Shape cliparts".equals(((FrameItem) grid.getAdapter().getItem(0)).getName()));
        grid.performItemClick(null, 0, 0);
        Intent category = finished(categories);
        assertEquals("clipart_shapes", category.getStringExtra("packageName"));
        Intent open = new Intent().putExtra("selectedCategory", category.getIntExtra("selectedCategory", -1))
                .putExtra("packageName", category.getStringExtra("packageName")).putExtra("freeCount", (Integer) category.getIntExtra("freeCount", 0));
        Activity cliparts = Robolectric.buildActivity(SelectClipartActivity.class, open).setup().get();
        ((GridView) cliparts.findViewById(R.id.tools_grid)).performItemClick(null, 1, 1);
        Intent clipart = finished(cliparts);
        assertEquals("clipart_2.svg", clipart.getStringExtra("clipartPath"));
        assertTrue(new File(clipart.getStringExtra("fileName")).exists());
    }

    @Test
    public void freeGridOverlayDownloaded() throws Exception {
        Activity picker = Robolectric.buildActivity(SelectCollageFrameActivity.class, new Intent().putExtra("readFrom", "collage_grid.json")).setup().get();
        ((GridView) picker.findViewById(R.id.frame_grid)).performItemClick(null, 1, 1);
        Intent result = finished(picker);
        assertEquals(1, result.getIntExtra("index", -1));
        assertEquals("collage_grid.json", result.getStringExtra("readFrom"));
        assertTrue(new File(result.getStringExtra("path")).length() > 0);
    }
}
