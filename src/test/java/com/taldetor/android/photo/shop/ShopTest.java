package com.taldetor.android.photo.shop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.photo.collage.SelectCollageBgActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import garteto.api.SessionManager;
import garteto.api.SessionState;
import garteto.http.Environment2;
import picsin.server.ApiServer;

/** The shop and the collage background picker against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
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
    }

    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Opens the session again, so that the app reads what the test set on the server. */
    static void refreshSession() throws Exception {
        SessionManager.getInstance().setState(SessionState.INITIAL);
        SessionManager.getInstance().authenticate();
        await(() -> SessionManager.getInstance().getState() == SessionState.AUTHENTICATED);
    }

    static ShopItemActivity openItem(String id) throws Exception {
        Intent intent = new Intent().putExtra("selectedShopItemId", id);
        ShopItemActivity item = Robolectric.buildActivity(ShopItemActivity.class, intent).setup().get();
        await(() -> item.findViewById(R.id.tools2_buy).isEnabled());
        return item;
    }

    @Test
    public void listsTheShopItems() throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        GridView list = (GridView) shop.findViewById(R.id.tools_grid);
        await(() -> list.getAdapter().getCount() == 4);
        list.getAdapter().getView(0, null, list).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("clipart_shapes", next.getStringExtra("selectedShopItemId"));
    }

    @Test
    public void refusesABuyAboveTheBalance() throws Exception {
        ShopItemActivity item = openItem("clipart_shapes");
        assertEquals("0", ((TextView) item.findViewById(R.id.balanceAmount)).getText().toString());
        item.findViewById(R.id.tools2_buy).performClick();
        assertEquals(BalanceActivity.class.getName(), shadowOf(item).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buysOnceTheTestSetTheBalance() throws Exception {
        await(() -> SessionManager.getInstance().getState() == SessionState.AUTHENTICATED);
        int me = SessionManager.getInstance().getUser().getId();
        server.getService().setBalance(me, 500);
        server.getService().addBoughtItem(me, new JSONObject().put("id", "frame_borders"));
        refreshSession();
        ShopItemActivity item = openItem("frame_borders");
        assertEquals("500", ((TextView) item.findViewById(R.id.balanceAmount)).getText().toString());
        item.findViewById(R.id.tools2_buy).performClick();
        assertNull(shadowOf(item).getNextStartedActivity());
        await(() -> item.getString(R.string.purchase_complete).equals(ShadowToast.getTextOfLatestToast()));
        File pack = new File(android.os.Environment.getExternalStorageDirectory(), "PicsIn/shop/zips/frame_borders");
        await(pack::exists);
    }

    @Test
    public void picksACollageBackgroundAndRefusesALockedOne() throws Exception {
        Activity picker = Robolectric.buildActivity(SelectCollageBgActivity.class).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.tools_grid);
        await(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        await(() -> grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 3, 3);
        assertEquals(ShopItemActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 1, 1);
        await(picker::isFinishing);
        String path = shadowOf(picker).getResultIntent().getStringExtra("path");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(new File(path).length() > 0);
    }
}
