/*
 * Drives the online gallery's screens and GalleryApi calls against a local ApiServer used both as
 * HTTP proxy and as the app's base URL, with GalleryHost storing items, rates, comments and
 * memboxes. Before each test GalleryHost is cleared, the session gets empty settings and the test
 * waits until it is authenticated; tests then sign up fresh accounts with signUp and add pictures
 * with upload. Web-view screens are driven by calling their "obj" bridge by reflection and reading
 * back the "javascript:" URL the bridge loads, while list asks the host directly for what that URL
 * would request. One test points the proxy at port 1 so calls fail, and restores the server's port
 * in a finally block.
 */
package com.taldetor.android.gallery.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;

import com.taldetor.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import garteto.api.FollowController;
import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.SessionManager;
import garteto.api.SessionState;
import garteto.api.SignUpController;
import garteto.gallery.GalleryApi;
import garteto.http.Environment2;
import garteto.model.JsonConfig;
import garteto.model.User;
import garteto.util.NetworkUtils;
import picsin.server.ApiServer;
import picsin.server.GalleryHost;

/** The online gallery's jobs, driven through its screens against the replacement gallery host. */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {
    static ApiServer server;
    /**
     * Static, so logins stay unique across every test in the class.
     */
    static int count;
    Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(0).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.getBaseUrl().replaceAll(".*:", ""));
        System.setProperty(Environment2.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        GalleryHost.clear();
        SessionManager.getInstance().setSettings(new JsonConfig(new JSONObject()));
        // Waits until the session is AUTHENTICATED so the test's first requests do not start
        // before it.
        await(() -> SessionManager.getInstance().getState() == SessionState.AUTHENTICATED);
    }

    /**
     * over is set on success and failure alike, so awaiting it never hangs on an error; the tests
     * check the outcome separately.
     */
    static class Done implements LoaderListener {
        boolean over;

        public void onLoaded(Response r) {
            over = true;
        }

        public void onLoadFailed(Response r, Exception e) {
            over = true;
        }
    }

    static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static User me() {
        return SessionManager.getInstance().getUser();
    }

    /** Signs a new account up on this device; it becomes the session user. */
    public static User signUp() throws Exception {
        String login = "g" + (++count) + "_";
        // When a registered user is already in session, FollowUserController's request is sent and
        // awaited before the new sign-up.
        if (me().isRegistered()) {
            Done out = new Done();
            new garteto.api.FollowUserController(out).sendFollowRequest();
            await(() -> out.over);
        }
        Done done = new Done();
        new SignUpController(done).signUp("Ann", "Lee", login + "@mail.example", "secret", login, "{\"terms_agreed\":true}");
        await(() -> done.over);
        // Marks the returned user as logged in locally after sign-up.
        me().setLoggedIn(true);
        return me();
    }

    /** Uploads a picture for user through the app's own upload call; returns the new item's id. */
    int upload(User user, String title, String tags, String category) throws Exception {
        // nanoTime keeps each upload's file name distinct.
        File file = new File(context.getCacheDir(), "p" + System.nanoTime() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The reply's itemId is expected as a String; any other type would throw
        // ClassCastException at the cast.
        return Integer.parseInt((String) GalleryApi.uploadFile(user.getApiKey(), "app", "", title, tags, true, category, file.getPath(), 0,
                new JSONObject()).get("itemId"));
    }

    /** The gallery host's list for the query the page sends. */
    static JSONArray list(String query) throws Exception {
        // The host name reaches the local server through the proxy set in startServer.
        return NetworkUtils.getJson("http://gallery.example/items/list?" + query).getJSONArray("items");
    }

    /**
     * Either the page's asset URL or the last "javascript:" call a bridge method loaded.
     */
    static String js(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    /** Calls the page bridge's method as the page's script does. */
    static void page(WebView view, String name, Object... args) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface("obj");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        fail("no bridge method " + name);
    }

    /** Hands the items of a list reply to the page bridge, as the page does once they arrive. */
    static void pageShows(WebView view, JSONArray items) throws Exception {
        page(view, "setBaseURL", "http://gallery.example/gallery/data/");
        // Strips the array's outer brackets, so [{"id":1},{"id":2}] is handed over as
        // {"id":1},{"id":2}.
        page(view, "setJSON", items.toString().substring(1, items.toString().length() - 1), true);
    }

    @Test
    public void publicGalleryLoadsPopularRecentTagAndSearch() throws Exception {
        User owner = signUp();
        int sunset = upload(owner, "sunset", "sky,red", "Drawing");
        int dog = upload(owner, "dog", "pets", "animals");
        FragmentActivity screen = Robolectric.buildActivity(GalleryFragmentActivity.class).setup().get();
        // The views here are looked up by raw resource ids; this waits until the web view exists.
        await(() -> screen.findViewById(2131428282) != null);
        WebView web = (WebView) screen.findViewById(2131428282);
        assertEquals("file:///android_asset/items_fragment.html", js(web));

        page(web, "getParams");
        // The first request asks for the popular sort from offset 0 with a limit of 60.
        assertTrue(js(web), js(web).matches("javascript:requestItems\\('popular',\\d+,'0','60'\\);"));
        JSONArray popular = list("sort=popular&safe=0&offset=0&limit=60");
        assertEquals(2, popular.length());
        pageShows(web, popular);
        // Opening index 1 must start GalleryItemActivity with that item's id.
        page(web, "openGalleryItem", 1);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(GalleryItemActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(popular.getJSONObject(1).getInt("id"), opened.getIntExtra("itemId", 0));

        screen.findViewById(2131428310).performClick();
        // The click reloads the items page, and the next request switches to the recent sort.
        await(() -> js(web).endsWith("items_fragment.html"));
        page(web, "getParams");
        assertTrue(js(web), js(web).startsWith("javascript:requestItems('recent',"));
        // dog was uploaded last, so it heads the recent list.
        assertEquals(dog, list("sort=recent&safe=0").getJSONObject(0).getInt("id"));

        Gallery strip = (Gallery) screen.findViewById(2131428281);
        // Strip positions are offset by one from CATEGORY_NAMES, so a category at index k sits at
        // position k + 1.
        int drawing = 1 + java.util.Arrays.asList(garteto.callback.ActivityCallback.CATEGORY_NAMES).indexOf("Drawing");
        strip.performItemClick(null, drawing, drawing);
        await(() -> js(web).endsWith("items_by_tag_fragment.html"));
        page(web, "getItemRequestParams");
        assertTrue(js(web), js(web).contains(",'desc','Drawing',"));
        page(web, "getMorePublicItems");
        // Asking for more moves the offset to 60 with the same limit, and the sort, order and
        // category stay the same.
        assertTrue("the next page keeps the recent sort: " + js(web), js(web).contains(",'60','60',0,'published_at','desc','Drawing',"));
        assertEquals(sunset, list("sort=published_at&category=Drawing&safe=0").getJSONObject(0).getInt("id"));

        assertTrue(screen.findViewById(2131428312).isShown());
        // The search button reveals the search field.
        screen.findViewById(2131428312).performClick();
        assertTrue(screen.findViewById(2131428314).isShown());
        ((EditText) screen.findViewById(2131428314)).setText("pets");
        screen.findViewById(2131428315).performClick();
        await(() -> js(web).endsWith("items_by_tag_fragment.html"));
        page(web, "getItemRequestParams");
        // The typed term is sent where the category went before.
        assertTrue(js(web), js(web).contains(",'desc','pets',"));
        JSONArray found = list("sort=published_at&category=pets&safe=0");
        assertEquals(1, found.length());
        assertEquals(dog, found.getJSONObject(0).getInt("id"));
    }

    @Test
    public void myNetworkAsksForTheItemsOfTheFollowedUsers() throws Exception {
        User friend = signUp();
        int friendId = friend.getId();
        int item = upload(friend, "beach", "", "photo");
        User user = signUp();
        // A User carrying only the friend's id is enough for the follow request.
        User followed = new User();
        followed.setId(friendId);
        Done done = new Done();
        new FollowController(SessionManager.getInstance(), done).sendFollowRequest(followed);
        await(() -> done.over);

        Intent extras = new Intent();
        garteto.intents.IntentUtils.putCommonExtras(extras, context);
        Activity screen = Robolectric.buildActivity(MyNetworkActivity.class, extras).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.myjWebView);
        await(() -> "file:///android_asset/items_my_network.html".equals(js(web)));
        page(web, "getNetworkItemRequestParams");
        // The network request lists the session user's id, then the followed user's, comma-joined.
        String ids = user.getId() + "," + friendId;
        assertTrue(js(web), js(web).startsWith("javascript:requestItemsForNetwork('si','" + screen.getString(2131296604) + "','" + ids + "','IMG','1','0','60',1,'desc',false,0,"));
        // The comma is URL-encoded as "%2C" in the users query.
        JSONArray items = list("sort=recent&safe=0&users=" + URLEncoder.encode(ids, "UTF-8"));
        assertEquals(1, items.length());
        assertEquals(item, items.getJSONObject(0).getInt("id"));

        page(web, "likeGalleryItem", item, friendId);
        // The bridge reports the like back by loading itemLiked with the item's id.
        await(() -> ("javascript:itemLiked(" + item + ")").equals(js(web)));
        assertEquals(1, GalleryHost.listItems().get(0).getInt("stat_rates"));
    }

    /**
     * Waits until the item has loaded and the progress dialog has closed.
     */
    GalleryItemActivity openItem(int item) throws Exception {
        GalleryItemActivity screen = Robolectric.buildActivity(GalleryItemActivity.class, new Intent().putExtra("itemId", item)).setup().get();
        await(() -> screen.item != null && !screen.progressDialog.isShowing());
        return screen;
    }

    /**
     * The first stored item; the callers upload one item each.
     */
    JSONObject stored() throws Exception {
        return GalleryHost.listItems().get(0);
    }

    @Test
    public void itemIsLikedCommentedReportedAndDeleted() throws Exception {
        User user = signUp();
        int item = upload(user, "tree", "green", "nature");
        GalleryItemActivity screen = openItem(item);
        assertEquals("tree", screen.item.getTitle());

        screen.findViewById(R.id.gallery_item_like_button).performClick();
        // The like is done when the screen's item shows one rate and the dialog has closed.
        await(() -> screen.item.getStatRates() == 1 && !screen.progressDialog.isShowing());
        assertEquals(user.getId().intValue(), stored().getJSONArray("rates").getJSONObject(0).getInt("user_id"));

        screen.searchField.setText("nice one");
        screen.findViewById(R.id.gallery_item_comment_button).performClick();
        await(() -> screen.item.getComments().size() == 1 && !screen.progressDialog.isShowing());
        assertEquals("nice one", stored().getJSONArray("comments").getJSONObject(0).getString("body"));
        // One comment leaves two children in the feedback container; the test treats index 1 as
        // the comment's row.
        assertEquals(2, screen.feedbackContainer.getChildCount());

        android.view.ViewGroup row = (android.view.ViewGroup) screen.feedbackContainer.getChildAt(1);
        // The row's second child starts deleting the comment, confirmed by the dialog's positive
        // button.
        row.getChildAt(1).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> screen.item.getComments().isEmpty() && !screen.progressDialog.isShowing());
        assertEquals(0, stored().getJSONArray("comments").length());

        screen.findViewById(R.id.gallery_item_report_button).performClick();
        // Reporting makes addTagButton no longer clickable.
        await(() -> !screen.addTagButton.isClickable());
        // A second report of the same item returns false.
        assertFalse(GalleryApi.reportItem(item, user.getId(), "inappropriate"));

        // Port 1 has no server, so every call routed through the proxy fails until the finally
        // block below.
        System.setProperty("http.proxyPort", "1");
        try {
            assertFalse(GalleryApi.deleteItem(item, user.getId()));
            assertFalse(GalleryApi.addItemToMembox(1, user.getId(), item));
            // Storage is marked mounted so the save reaches its request and shows cannot-save-file
            // on failure.
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            screen.findViewById(R.id.gallery_item_save_button).performClick();
            await(() -> !screen.progressDialog.isShowing());
            assertEquals(screen.getString(R.string.msg_error_cannot_save_file), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored in finally so the delete below and later tests reach the server even if a
            // check above failed.
            System.setProperty("http.proxyPort", server.getBaseUrl().replaceAll(".*:", ""));
        }

        screen.findViewById(R.id.gallery_item_delete_button).performClick();
        await(screen::isFinishing);
        // The delete screen finishes with this exact result code.
        assertEquals(4540, shadowOf(screen).getResultCode());
        assertTrue(GalleryHost.listItems().isEmpty());
    }

    @Test
    public void itemGoesIntoANewMembox() throws Exception {
        User user = signUp();
        int item = upload(user, "lake", "", "photo");
        AddToMemboxActivity screen = Robolectric.buildActivity(AddToMemboxActivity.class, new Intent().putExtra("itemId", item)).setup().get();
        await(() -> !screen.progressDialog.isShowing());
        ((EditText) screen.findViewById(R.id.et_new_membox)).setText("Trips");
        screen.findViewById(R.id.btn_add_membox).performClick();
        // The new membox is listed once the add reply arrives.
        await(() -> screen.availableMemboxes.size() == 1);
        // Tapping the first row's view picks that membox and finishes the screen.
        screen.adapter.getView(0, null, null).performClick();
        await(screen::isFinishing);
        assertEquals("Trips", shadowOf(screen).getResultIntent().getStringExtra("memboxName"));
        JSONObject box = GalleryHost.listMemboxes().get(0);
        assertEquals("Trips", box.getString("name"));
        assertEquals(item, box.getJSONArray("items").getJSONObject(0).getInt("item_id"));
    }

    @Test
    public void itemTitleAndTagsAreEdited() throws Exception {
        User user = signUp();
        int item = upload(user, "old", "a", "photo");
        GalleryItemEditActivity screen = Robolectric.buildActivity(GalleryItemEditActivity.class, new Intent().putExtra("itemId", item)).setup().get();
        await(() -> screen.item != null && !screen.progressDialog.isShowing());
        EditText title = (EditText) screen.findViewById(2131428210);
        assertEquals("old", title.getText().toString());
        title.setText("new title");

        screen.findViewById(R.id.gallery_item_edit_tags_button).performClick();
        // The tags button starts GalleryItemTagActivity; its intent builds that screen.
        Intent tagging = shadowOf(screen).getNextStartedActivity();
        GalleryItemTagActivity tags = Robolectric.buildActivity(GalleryItemTagActivity.class, tagging).setup().get();
        ((EditText) tags.findViewById(R.id.gallery_item_tags_edit)).setText("b");
        tags.findViewById(R.id.gallery_item_tags_add).performClick();
        tags.findViewById(R.id.gallery_item_tags_done).performClick();
        shadowOf(screen).receiveResult(tagging, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        // The added tag is joined to the existing one with a comma.
        assertEquals("a,b", screen.tags);

        screen.findViewById(R.id.gallery_item_edit_save).performClick();
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("new title", stored().getString("title"));
        assertEquals("a,b", stored().getString("tags"));
    }

    @Test
    public void uploadIsQueuedSentByTheJobAndListed() throws Exception {
        signUp();
        // Storage is marked mounted before the upload screen is set up.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File picture = new File(context.getCacheDir(), "mine.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent start = new Intent().putExtra("picsInGalleryCategory", "camera").putExtra("path", picture.getPath());
        GalleryUploadActivity screen = Robolectric.buildActivity(GalleryUploadActivity.class, start).setup().get();
        await(() -> screen.thumbView.getVisibility() == android.view.View.VISIBLE);
        assertFalse(screen.progressDialog.isShowing());
        android.view.View place = screen.findViewById(R.id.gallery_image_upload_add_location_layout);
        // A height above zero shows the location row has been laid out, not only made visible.
        assertTrue(place.isShown() && place.getHeight() > 0);
        place.performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.taldetor.android.maps.MapCompassActivity", picker.getComponent().getClassName());
        // The map picker's reply, with latitude and longitude as ints, as the upload screen reads
        // them.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("name", "Park").putExtra("lat", 1377500).putExtra("lng", 103751500)
                .putExtra("city", "Queenstown").putExtra("country", "Singapore"));
        assertEquals("Park", ((android.widget.TextView) screen.findViewById(R.id.location_text)).getText().toString());
        ((EditText) screen.findViewById(R.id.gallery_image_upload_title_edittext)).setText("my upload");
        screen.findViewById(R.id.gallery_image_upload_button).performClick();
        await(screen::isFinishing);
        // Finishing with RESULT_OK leaves the upload queued; the job below sends it.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // UploadJob is loaded by name through its Context constructor and run on the test thread.
        java.lang.reflect.Constructor<?> job = Class.forName("garteto.gallery.UploadJob").getDeclaredConstructor(Context.class);
        job.setAccessible(true);
        ((Runnable) job.newInstance(context)).run();
        JSONArray listed = list("sort=recent&user=" + me().getId());
        assertEquals(1, listed.length());
        assertEquals("my upload", listed.getJSONObject(0).getString("title"));
        // The queued picture is stored under category "photo", although the screen was started
        // with "camera".
        assertEquals("photo", listed.getJSONObject(0).getString("category"));
        assertEquals("Park", listed.getJSONObject(0).getJSONObject("location").getString("place"));
    }
}
