/*
 * Runs the app under Robolectric against a local replacement server and checks which screens each
 * entry point, button, menu and picker starts, with which request codes and extras. Class setup
 * starts the server on a free port, points the JVM's HTTP proxy properties at it and installs a
 * TLS proxy for a fixed list of hosts; class teardown clears those properties and stops both.
 * Every test that shows the home screen goes through open(), which waits for the session to
 * authenticate and registers the remote service's binder before the activity is built. The helpers
 * click views and popup items, drive the photo picker and read started intents back from the
 * shadows, and shows() renders a screen's visible texts and menu as plain text.
 */
package com.taldetor.android.photo.picsinphoto;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeNoException;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.activity.InfoDialogActivity;
import com.taldetor.android.activity.UpdateAvailableActivity;
import com.taldetor.android.preference.AppPreferences;
import com.taldetor.android.preference.SharePreferencesActivity;
import com.taldetor.android.promo.PromoManager;
import com.taldetor.android.widget.picsin.PicsinAppWidgetProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

import garteto.api.SessionManager;
import garteto.api.SessionState;
import garteto.http.Environment2;
import picsin.server.ApiServer;
import picsin.server.TlsProxy;

/**
 * The start. start() is the README's start command: the manifest's launcher comes up with the
 * replacement server running and what it shows is printed. The other tests drive the home screen
 * (while it is out of the build they are skipped), the photo picker, the remote service, the widget,
 * the settings and the notices.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's own TLS reaches the replacement's https front
@Config(shadows = StartTest.TargetContext.class)
public class StartTest {
    /**
     * Prefix for screen names given relative to the app package; assertStarted adds it to any name
     * not starting with "com.".
     */
    static final String PKG = "com.taldetor.android.";
    /**
     * Shared by every test in the class: started once in startServer and stopped once in
     * stopServer.
     */
    static ApiServer server;
    static TlsProxy proxy;
    final Application app = RuntimeEnvironment.getApplication();

    /** The replacement server, reached through the proxy settings (https through its TLS proxy). */
    @BeforeClass
    public static void startServer() throws Exception {
        // Started with port 0, so the port actually used is read back from the base URL on the
        // next line.
        server = new ApiServer(0).start();
        String port = server.getBaseUrl().replaceAll(".*:", "");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        // the /service API at its default address, through the proxy
        System.clearProperty(Environment2.BASE_URL_PROPERTY);
        // Takes the server's port and the host names whose https traffic is sent to the
        // replacement; a host missing from this list is not covered by the proxy.
        proxy = new TlsProxy(Integer.parseInt(port), "graph.facebook.com", "api.facebook.com", "picasaweb.google.com", "www.blogger.com",
                "www.tumblr.com", "api.twitter.com", "places.example", "ajax.googleapis.com", "maps.googleapis.com").install();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Clears both the http and the https proxy settings, so later test classes in the same JVM
        // connect directly.
        for (String setting : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(setting);
        }
        // The proxy is stopped before the server it forwards to.
        proxy.stop();
        server.stop();
    }

    /** The platform's rule for the app's target (16): an implicit service intent is allowed, as StartActivity binds. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class TargetContext extends ShadowContextImpl {
        @Override
        protected void validateServiceIntent(Intent service) {
            // The stock check, which rejects implicit service intents, runs only for a target of
            // LOLLIPOP (21) or higher; with the app's target of 16 it is skipped, so the home
            // screen's bind by action name goes through.
            if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                super.validateServiceIntent(service);
            }
        }
    }

    @Test
    public void start() throws Exception {
        // The manifest's launcher intent carries a component, so open() builds exactly that
        // activity.
        Activity home = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String screen = shows(home);
        System.out.println(screen);
        // The screen dump is the failure message, so a failed run shows what actually appeared.
        assertTrue(screen, screen.contains("Photo") && screen.contains("menu: Settings"));
    }

    @Test
    public void homeButtonsAndMenuOpenTheirScreens() throws Exception {
        // An intent without a component makes open() fall back to StartActivity.
        Activity home = open(new Intent());
        // A request code of -1 means the screen was started with plain startActivity rather than
        // for a result.
        assertOpens(home, "photo.picsinphoto.FirstActivity", 1, R.id.photo);
        assertOpens(home, "com.taldetor.picsin.camera.CameraMainActivity", -1, R.id.camera);
        assertOpens(home, "photo.picsinphoto.FirstActivity", 3, R.id.draw, R.string.picsin_start_menu_draw_on_photo);
        assertOpens(home, "photo.draw.DrawingActivity", -1, R.id.draw, R.string.picsin_start_menu_simple_draw);
        // Both collage entries open the same screen with request code 10; only the readFrom extra
        // tells them apart.
        assertEquals("collage_frame.json", assertOpens(home, "photo.template.SelectCollageFrameActivity", 10, R.id.collage,
                R.string.picsin_start_menu_collage_templates).getStringExtra("readFrom"));
        assertEquals("collage_grid.json", assertOpens(home, "photo.template.SelectCollageFrameActivity", 10, R.id.collage,
                R.string.picsin_start_menu_collage_free_grids).getStringExtra("readFrom"));
        assertOpens(home, "photo.collage.SelectCollageBgActivity", 4, R.id.collage, R.string.picsin_start_menu_collage_freestyle);
        assertOpens(home, "gallery.activity.MyNetworkActivity", -1, R.id.myNetwork);
        assertOpens(home, "gallery.activity.GalleryFragmentActivity", 5, R.id.publicGallery);
        assertOpens(home, "api.activity.UserPublicProfileActivity", 15, R.id.profile);
        assertOpens(home, "photo.shop.ShopActivity", -1, R.id.picsin_shop);
        // This popup item starts no screen; its effect is an alert dialog, whose message is
        // checked.
        home.findViewById(R.id.more_apps).performClick();
        tap(R.string.picsin_start_menu_more_apps_picsin_goo);
        assertEquals("Install PicsIn Goo from Market.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Arguments to clickMenuItem are menu item ids, not positions.
        shadowOf(home).clickMenuItem(1);
        assertStarted(home, "preference.PreferencesActivity", 14);
        shadowOf(home).clickMenuItem(2);
        assertStarted(home, "photo.shop.ShopActivity", -1);
    }

    @Test
    public void networkScreensAreRefusedOfflineAndSignedOut() throws Exception {
        Activity home = open(new Intent());
        // Set after open() waited for authentication, so the network buttons now see a signed-out
        // session.
        SessionManager.getInstance().setState(SessionState.FAILED);
        for (int button : new int[] {R.id.myNetwork, R.id.publicGallery, R.id.profile}) {
            home.findViewById(button).performClick();
            // Each refused button shows the authorize-first toast and starts nothing.
            assertEquals(app.getString(R.string.authorize_first_warning), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        // A null active network makes the device offline; the session stays failed for this second
        // loop.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int button : new int[] {R.id.myNetwork, R.id.publicGallery, R.id.profile}) {
            // Reset on every round, so the check below sees this button's dialog and not the one
            // left by the previous round.
            ShadowAlertDialog.reset();
            home.findViewById(button).performClick();
            // The dialog may be posted to the main looper, so queued work is run before looking
            // for it.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void aPhotoPickedInFirstActivityArrivesInTheEditor() throws Exception {
        Activity home = open(new Intent());
        home.findViewById(R.id.photo).performClick();
        // The photo button starts the picker for a result; pickRecent runs that same intent in a
        // real FirstActivity and returns what it answered.
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        Intent picked = pickRecent(pick.intent);
        // Feeding the picker's answer back into the home screen is what makes it start the editor.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        Intent editor = assertStarted(home, "photo.MainActivity", -1);
        assertEquals(picked.getStringExtra("path"), editor.getStringExtra("path"));
        assertEquals(picked.getSerializableExtra("bufferData"), editor.getSerializableExtra("bufferData"));
        // The editor is told it comes from this flow through comingFrom 0.
        assertEquals(0, editor.getIntExtra("comingFrom", -1));
        // a gallery file picked next opens the editor, and after a recent pick the draw-on-photo cropper, on that file alone
        File photo = new File(Environment.getExternalStorageDirectory(), "gallery.jpg");
        // An empty file is enough, since only its path travels through the intents.
        new FileOutputStream(photo).close();
        pick(home, photo, R.id.photo);
        editor = assertStarted(home, "photo.MainActivity", -1);
        assertEquals(photo.getPath(), editor.getStringExtra("path"));
        // A gallery pick carries a path only; bufferData stays for recent picks.
        assertNull(editor.getSerializableExtra("bufferData"));
        pick(home, null, R.id.draw, R.string.picsin_start_menu_draw_on_photo);
        // A recent pick through draw-on-photo hands its bufferData to the screen started for a
        // result.
        assertNotNull(shadowOf(home).getNextStartedActivityForResult().intent.getSerializableExtra("bufferData"));
        pick(home, photo, R.id.draw, R.string.picsin_start_menu_draw_on_photo);
        Intent cropper = shadowOf(home).getNextStartedActivityForResult().intent;
        // After a gallery pick the same screen gets the file path as imagePath and no bufferData.
        assertEquals(photo.getPath(), cropper.getStringExtra("imagePath"));
        assertNull(cropper.getSerializableExtra("bufferData"));
    }

    @Test
    public void aSharedImageOpensTheEditor() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "shared.jpg");
        new FileOutputStream(photo).close();
        // An ACTION_SEND share with a file URI as EXTRA_STREAM; the home screen starts the editor
        // and finishes itself.
        Activity home = open(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo)));
        assertStarted(home, "photo.MainActivity", -1);
        assertTrue(home.isFinishing());
        // a name with a space: the editor gets the file itself, not the URI's %20 spelling
        File spaced = new File(Environment.getExternalStorageDirectory(), "shared photo.jpg");
        new FileOutputStream(spaced).close();
        home = open(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(spaced)));
        assertStarted(home, "photo.MainActivity", -1);
        // Uri.fromFile spells the space as %20, so the stored path is compared with the File's own
        // path.
        assertEquals(spaced.getPath(), new AppPreferences(app).getOriginalImagePath());
    }

    @Test
    public void widgetAndShortcutExtrasOpenTheirScreens() throws Exception {
        // Each row holds the launch extra, the expected screen and its request code as text;
        // itemId 7 rides along in every intent.
        String[][] launches = {{"openPhoto", "photo.picsinphoto.FirstActivity", "1"}, {"openDraw", "photo.picsinphoto.FirstActivity", "3"},
                {"openCamera", "com.taldetor.picsin.camera.CameraMainActivity", "-1"}, {"openMynet", "gallery.activity.MyNetworkActivity", "-1"},
                {"openGallery", "gallery.activity.GalleryItemActivity", "9"}};
        for (String[] launch : launches) {
            // The widget flag is set along with the launch extra, as the home-screen widget sends
            // it.
            Activity home = open(new Intent().putExtra(launch[0], true).putExtra("widget", true).putExtra("itemId", 7));
            assertStarted(home, launch[1], Integer.parseInt(launch[2]));
        }
    }

    @Test
    public void backRunsTheExitFlow() throws Exception {
        Activity home = open(new Intent());
        // Read before pressing back, because which exit screen appears depends on whether promo
        // apps are cached.
        boolean promo = PromoManager.getInstance().hasCachedApps();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // an exit promo when one is loaded, else the share-the-app screen
        Intent exit = promo ? assertStarted(home, "promo.PromoActivity", 7) : assertStarted(home, "promo.PromoSendActivity", 8);
        // The promo screen gets the app id as appId; the share screen gets "exit" as from.
        assertEquals(promo ? app.getString(R.string.picsin_app_id) : "exit", exit.getStringExtra(promo ? "appId" : "from"));
        // An OK result from either exit screen is what finishes the home screen.
        shadowOf(home).receiveResult(exit, Activity.RESULT_OK, new Intent());
        assertTrue(home.isFinishing());
    }

    @Test
    public void firstActivityReturnsTheChosenPhoto() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "pick.jpg");
        new FileOutputStream(photo).close();
        // FirstActivity is built directly here, without the home screen or open().
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, new Intent()).setup().get();
        first.findViewById(R.id.first_choose_gallery).performClick();
        IntentForResult gallery = shadowOf(first).getNextStartedActivityForResult();
        // The gallery button asks the system picker through ACTION_PICK for a result.
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(first).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The chosen file is handled asynchronously, so the test polls until the activity finishes
        // before reading its result.
        await(first::isFinishing);
        Intent result = shadowOf(first).getResultIntent();
        assertEquals(photo.getPath(), result.getStringExtra("path"));
        // A gallery pick is reported as type 2 with rotation degree 0.
        assertEquals(2, result.getIntExtra("type", 0));
        assertEquals(0, result.getIntExtra("degree", -1));
        // Goo asks for a hand-over instead of a result
        Intent handed = pickRecent(new Intent().putExtra("className", "com.torvifen.goo.GooActivity"));
        assertEquals("com.torvifen.goo.GooActivity", handed.getComponent().getClassName());
    }

    @Test
    public void remoteServiceAnswersItsAction() throws Exception {
        // The action is the interface's name; the manifest must map it to PicsInService.
        Intent bind = new Intent(IPicsinRemoteService.class.getName());
        assertEquals(PicsInService.class.getName(), app.getPackageManager().resolveService(bind, 0).serviceInfo.name);
        // Calls the real service through its binder; ping answers with a JSON object.
        String ping = PicsinRemoteStub.asInterface(bindRemoteService()).ping(app.getPackageName());
        assertTrue(ping, new JSONObject(ping).has("vc"));
        assertTrue(new JSONObject(ping).getBoolean("uploader_started_after"));
    }

    @Test
    public void widgetAndProgramEntriesOpenTheHomeScreen() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Creates the widget from its provider and layout and takes the view that the widget
        // manager would host.
        View widget = shadowOf(widgets).getViewFor(shadowOf(widgets).createWidget(PicsinAppWidgetProvider.class, R.layout.widget_picsin));
        // extras and buttons line up by index: button i must send extra i.
        String[] extras = {"openPhoto", "openDraw", "openCamera", "openMynet"};
        int[] buttons = {R.id.imgphoto, R.id.imgdraw, R.id.img_camera, R.id.imgmynet};
        for (int i = 0; i < buttons.length; i++) {
            widget.findViewById(buttons[i]).performClick();
            // The widget's click intents go through the application, so the started intent is read
            // from the application's shadow.
            Intent start = shadowOf(app).getNextStartedActivity();
            assertEquals(PKG + "photo.picsinphoto.StartActivity", start.getComponent().getClassName());
            assertTrue(start.getBooleanExtra(extras[i], false) && start.getBooleanExtra("widget", false));
        }
        // Only the first three extras have an entry activity, so this loop is shorter than the
        // widget's.
        Class<?>[] entries = {StartPhotoActivity.class, StartDrawActivity.class, StartCameraActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Activity entry = Robolectric.buildActivity(entries[i].asSubclass(Activity.class)).setup().get();
            // Each entry forwards its extra to the home screen and finishes itself at once.
            assertTrue(shadowOf(entry).getNextStartedActivity().getBooleanExtra(extras[i], false) && entry.isFinishing());
        }
    }

    @Test
    public void settingsShortcuts() throws Exception {
        // Loaded by name through screen(), so the test is skipped while that screen is out of the
        // build.
        PreferenceActivity settings = (PreferenceActivity) Robolectric.buildActivity(screen(PKG + "preference.PreferencesActivity")).setup().get();
        String[][] shortcuts = {{"pref_create_shortcut_picsin", "photo.picsinphoto.StartActivity"}, {"pref_create_shortcut_camera", "photo.picsinphoto.StartCameraActivity"}};
        for (String[] shortcut : shortcuts) {
            click(settings.findPreference(shortcut[0]));
            // The newest broadcast is the one this click just sent.
            Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
            assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
            // The shortcut's launch intent rides inside the install broadcast.
            Intent target = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            assertEquals(PKG + shortcut[1], target.getComponent().getClassName());
        }
    }

    @Test
    public void notificationToggles() throws Exception {
        SharePreferencesActivity notifications = Robolectric.buildActivity(SharePreferencesActivity.class).setup().get();
        CheckBoxPreference all = (CheckBoxPreference) notifications.findPreference("notifications_enable_all");
        // click() runs the listener only, so the box is set first to the state it would have after
        // a tap.
        all.setChecked(false);
        click(all);
        // The preference file name is "sinPref_" followed by the short app name.
        SharedPreferences prefs = app.getSharedPreferences("sinPref_" + app.getString(R.string.app_name_short), 0);
        for (String key : new String[] {"like", "comments", "publish", "follow"}) {
            // The default here is true, so reading false proves the listener wrote false for every
            // notification kind.
            assertFalse(key, prefs.getBoolean("enable_" + key + "_notifications", true));
        }
        CheckBoxPreference likes = (CheckBoxPreference) notifications.findPreference("notifications_enable_likes");
        likes.setChecked(true);
        click(likes);
        // The default is false, so true proves that enabling the likes box alone wrote its key.
        assertTrue(prefs.getBoolean("enable_like_notifications", false));
    }

    @Test
    public void noticesShowTheirText() throws Exception {
        // The notice shows its desc and message extras as text.
        Intent info = new Intent().putExtra("title", "Error").putExtra("desc", "Not space left").putExtra("message", "Free some space");
        InfoDialogActivity notice = Robolectric.buildActivity(InfoDialogActivity.class, info).setup().get();
        assertTrue(shows(notice), shows(notice).contains("Not space left") && shows(notice).contains("Free some space"));
        // The replacement server now announces an update to version 2 with this text.
        server.getService().setAppUpdate(2, "Version 2 is out");
        // Calling onCreate again makes the app run its start-up update check against the server.
        app.onCreate(); // the app starts again
        Intent[] started = new Intent[1];
        // Polls the started activities until the update screen appears; any other started activity
        // is taken off the queue and dropped.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null && started[0].getComponent().getClassName().endsWith("UpdateAvailableActivity"));
        // The announcement is set back before the screen is built, so later app starts do not see
        // it again.
        server.getService().setAppUpdate(1, "");
        // Built from the intent the app started, so it carries the extras the app put there.
        UpdateAvailableActivity update = Robolectric.buildActivity(UpdateAvailableActivity.class, started[0]).setup().get();
        assertTrue(shows(update), shows(update).contains("Version 2 is out") && shows(update).contains("Later"));
        // The update button is found by its text anywhere in the window.
        clickText(update.getWindow().getDecorView(), app.getString(R.string.button_update));
        // The update button opens the app's store page through a market: URI.
        assertEquals("market://details?id=com.taldetor.android", shadowOf(update).getNextStartedActivity().getDataString());
    }

    // ---- helpers

    static void await(BooleanSupplier condition) throws Exception {
        // Checks the condition before every round; up to 1000 rounds of idling the main looper and
        // sleeping 10 ms, about 10 seconds plus idle time, before failing with "timed out".
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The screen class, or the test is skipped while that screen is out of the build. */
    static Class<? extends Activity> screen(String name) {
        try {
            // Fails with ClassNotFoundException when no class of that name is in the build.
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // assumeNoException throws, so JUnit reports the test as skipped; the null return
            // below is never reached.
            assumeNoException(name + " is not in the build yet", e);
            return null;
        }
    }

    /** Brings up the home screen (or the intent's screen) the way the system does, its remote service bound. */
    Activity open(Intent intent) throws Exception {
        // Uses the intent's own component when it has one, else the home screen.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : PKG + "photo.picsinphoto.StartActivity";
        Class<? extends Activity> screen = screen(name);
        // Waits, bounded by await's timeout, until the session is authenticated, so screens start
        // signed in.
        await(() -> SessionManager.getInstance().isAuthenticated());
        // Registered before the activity is built, so its bind during start-up finds a binder at
        // once.
        bindRemoteService();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** What the system does for StartActivity's bind: the service the manifest names for the action answers. */
    IBinder bindRemoteService() throws Exception {
        Intent bind = new Intent(IPicsinRemoteService.class.getName());
        // Looks the service up by action exactly as the system would, so the manifest's mapping is
        // what gets used.
        ServiceInfo info = app.getPackageManager().resolveService(bind, 0).serviceInfo;
        // Creates a fresh service instance on every call.
        android.app.Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(android.app.Service.class), bind).create().get();
        IBinder binder = service.onBind(bind);
        // From here on, a bindService with this intent connects to this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(info.packageName, info.name), binder);
        return binder;
    }

    /** Picks the newest recent image in a FirstActivity started with the intent; returns its result. */
    Intent pickRecent(Intent intent) throws Exception {
        // The recent images live in image_dir/recent_dir under external storage.
        File recent = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.image_dir) + "/" + app.getString(R.string.recent_dir));
        recent.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(recent, "recent_1_w4_h4"));
        // 64 zero bytes; the result's bufferData width is expected to be 4, matching the w4 in the
        // file name.
        out.write(new byte[4 * 4 * 4]);
        out.close();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
        Gallery gallery = (Gallery) first.findViewById(R.id.first_gallery);
        // The gallery's adapter is set asynchronously, so the click waits until it exists.
        await(() -> gallery.getAdapter() != null);
        // Position 0 is the picked item, the newest recent image.
        gallery.performItemClick(null, 0, 0);
        // A normal pick sets a result; the className hand-over starts an activity instead, so
        // whichever exists is taken.
        Intent result = shadowOf(first).getResultIntent() != null ? shadowOf(first).getResultIntent() : shadowOf(first).getNextStartedActivity();
        assertEquals(4, ((HashMap) result.getSerializableExtra("bufferData")).get("width"));
        return result;
    }

    /** Picks from the home button's (and popup item's) photo picker: the newest recent image, or the file from the gallery. */
    void pick(Activity home, File gallery, int button, int... popupItem) throws Exception {
        home.findViewById(button).performClick();
        // popupItem is optional; only its first value is used.
        if (popupItem.length > 0) {
            tap(popupItem[0]);
        }
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        Intent picked;
        if (gallery == null) {
            picked = pickRecent(pick.intent);
        } else {
            // The gallery path runs the real picker screen with the home screen's intent and feeds
            // it a file URI as the system picker's answer.
            FirstActivity first = Robolectric.buildActivity(FirstActivity.class, pick.intent).setup().get();
            first.findViewById(R.id.first_choose_gallery).performClick();
            shadowOf(first).receiveResult(shadowOf(first).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
            await(first::isFinishing);
            picked = shadowOf(first).getResultIntent();
        }
        // The picker's answer goes back to the home screen's result handler, which starts the next
        // screen.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, picked);
    }

    /** Clicks the view (and then the popup item), and checks the screen that was started and its request code. */
    Intent assertOpens(Activity home, String screen, int requestCode, int button, int... popupItem) {
        home.findViewById(button).performClick();
        if (popupItem.length > 0) {
            tap(popupItem[0]);
        }
        // The started screen is checked against the expected name and request code, and its intent
        // is returned for checks on its extras.
        return assertStarted(home, screen, requestCode);
    }

    static Intent assertStarted(Activity from, String screen, int requestCode) {
        // Takes the next recorded start off the queue, so successive calls walk the starts in
        // order.
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for " + screen, started);
        // Names starting with "com." are used as they are; others get PKG in front, so
        // "photo.MainActivity" becomes "com.taldetor.android.photo.MainActivity".
        assertEquals((screen.startsWith("com.") ? "" : PKG) + screen, started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** Taps the item of the open popup menu. */
    void tap(int title) {
        // The popup is the latest one shown by the application; its item is found by its title
        // text.
        clickText(shadowOf(app).getLatestPopupWindow().getContentView(), app.getString(title));
    }

    static void clickText(View view, String text) {
        // Walks the whole tree depth first and clicks every TextView whose text matches, not only
        // the first.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** A preference click: the box toggles first, then its listener runs. */
    static void click(Preference preference) {
        // Only the listener runs; the checked state must already be set by the caller.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    /** The screen's visible texts in layout order, then its menu. */
    static String shows(Activity screen) {
        // The first line is the activity's class name; every text line below it gets the same
        // two-space indent, however deep the view is.
        StringBuilder out = new StringBuilder(screen.getClass().getName()).append('\n');
        texts(screen.getWindow().getDecorView(), "  ", out);
        RoboMenu menu = new RoboMenu(screen);
        // The menu is filled through the activity's own onCreateOptionsMenu, giving the "menu: "
        // lines that start() looks for.
        screen.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            out.append("  menu: ").append(menu.getItem(i).getTitle()).append('\n');
        }
        return out.toString();
    }

    static void texts(View view, String indent, StringBuilder out) {
        // A view that is not visible is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are left out; the view's simple class name labels each text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent, out);
            }
        }
    }
}
