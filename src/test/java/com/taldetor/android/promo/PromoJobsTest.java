/*
 * Checks the promo list, the exit promo screen, the share screen and ShareHelper under
 * Robolectric, against PromoHosts served by one ApiServer that the whole class shares. start()
 * runs once: it sends plain http through the server with the proxy properties and registers four
 * promo apps, one of which carries this app's own package. load() installs com.sister.booth before
 * loading, so of the four only com.sister.collage can be left. Reports are checked by polling the
 * referrals and channels that PromoHosts records as requests arrive.
 */
package com.taldetor.android.promo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.ui.share.ShareHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import garteto.util.AccountStorage;
import picsin.server.ApiServer;
import picsin.server.PromoHosts;

/** The sister-app promos and the app's share screens, against the replacement promo hosts. */
@RunWith(RobolectricTestRunner.class)
public class PromoJobsTest {
    static ApiServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new ApiServer(0).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Keeps the port: everything up to the last colon of the base URL is removed.
        System.setProperty("http.proxyPort", server.getBaseUrl().replaceAll(".*:", ""));
        // The last of these has the app id that load() passes as its own.
        for (String app : new String[] {"collage", "booth", "picsinphoto"}) {
            PromoHosts.addApp(new JSONObject().put("app_name", "PicsIn " + app).put("app_uid", app).put("package", "com.sister." + app).put("message", "Try " + app));
        }
        // Registered so the test can check that the list leaves out the app's own package.
        PromoHosts.addApp(new JSONObject().put("app_name", "Self").put("app_uid", "self").put("package", "com.taldetor.android").put("message", "me"));
    }

    @AfterClass
    public static void stop() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Idles the main looper between 10 ms sleeps and fails after 1000 rounds, about 10 seconds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Loads the promo list with com.sister.booth installed; returns the manager. */
    static PromoManager load() throws Exception {
        PackageInfo booth = new PackageInfo();
        booth.packageName = "com.sister.booth";
        // The package is installed before load(), so the manager can see it as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(booth);
        PromoManager promos = PromoManager.getInstance();
        promos.load(RuntimeEnvironment.getApplication(), "photo", "1", "picsinphoto");
        // Of the four apps, booth is installed, Self is this package and picsinphoto is the
        // calling app id, so exactly one is expected to remain.
        await(() -> promos.apps.size() == 1);
        return promos;
    }

    /**
     * Scans every referral recorded so far for the campaign.
     */
    static boolean reported(String campaign) {
        for (Map<String, String> referral : PromoHosts.referrals) {
            if (campaign.equals(referral.get("campaign"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void promoListLeavesOutInstalledAppsAndItself() throws Exception {
        PromoManager promos = load();
        assertEquals("com.sister.collage", ((PromoApp) promos.apps.get(0)).getPackage());
        // The icon URL is made from the market host and the package name.
        assertEquals("http://market.example/android/market/com.sister.collage/icon.png", promos.getRandomApp().getIconUrl());
        // The list is also cached under "promo_apps_response" and holds the same single app.
        assertEquals(1, new AccountStorage().loadJsonArray(RuntimeEnvironment.getApplication(), "promo_apps_response", null).length());
        assertTrue(promos.hasCachedApps());
    }

    @Test
    public void exitPromoInstallsAndCloses() throws Exception {
        load();
        // The extras repeat the arguments load() used.
        Intent intent = new Intent().putExtra("appType", "photo").putExtra("appId", "picsinphoto").putExtra("configVersion", "1");
        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class, intent).setup().get();
        assertEquals("PicsIn collage", ((TextView) promo.findViewById(R.id.promo_title)).getText().toString());
        assertNotNull(promo.findViewById(R.id.promo_top_image).getBackground());

        promo.findViewById(R.id.promo_more_button).performClick();
        // The more button opens the store page for the promoted package.
        assertEquals(Uri.parse("market://details?id=com.sister.collage"), shadowOf(promo).getNextStartedActivity().getData());
        await(() -> reported("promo_install"));
        // The install report names the promoted app with action "1".
        assertTrue(PromoHosts.referrals.stream().anyMatch(r -> "PicsIn collage".equals(r.get("to")) && "1".equals(r.get("action"))));

        // Sharing ends the screen with RESULT_OK.
        promo.findViewById(R.id.promo_share_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(promo).getResultCode());
        assertTrue(promo.isFinishing());
    }

    @Test
    public void shareScreenSendsAnEmailAndReportsIt() throws Exception {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.mail";
        mail.activityInfo.name = "Compose";
        // Gives ACTION_SEND a handler, so the email option has an app to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND), mail);
        Intent intent = new Intent().putExtra("toApp", "photo").putExtra("from", "menu");
        ActivityController<PromoSendActivity> screen = Robolectric.buildActivity(PromoSendActivity.class, intent);
        // The device id is set before setup, so onCreate already sees it.
        shadowOf((TelephonyManager) screen.get().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        PromoSendActivity share = screen.setup().get();
        assertEquals(View.VISIBLE, share.findViewById(R.id.promo_option_sms).getVisibility());

        share.findViewById(R.id.promo_option_email).performClick();
        Intent email = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The text is the promo message, a newline, then a share link tagged c=email.
        assertEquals(share.getString(R.string.si_promo_send_message) + "\nhttp://photoshare.example/s?c=email&n=1", email.getStringExtra(Intent.EXTRA_TEXT));
        // The referral and the channel report are waited for separately, because they are recorded
        // independently.
        await(() -> reported("app_share_email") && PromoHosts.channels.size() > 0);
        Map<String, String> referral = new HashMap<String, String>();
        // The last referral with this campaign is the one kept.
        for (Map<String, String> r : PromoHosts.referrals) {
            if ("app_share_email".equals(r.get("campaign"))) {
                referral = r;
            }
        }
        assertEquals("photo_picsinphoto", referral.get("from"));
        assertEquals("photo", referral.get("to"));
        assertEquals("sendEmail", PromoHosts.channels.get(0).get("channel"));
    }

    @Test
    public void shareHelperOffersTheChooser() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Expected to start a chooser that wraps an ACTION_SEND intent.
        ShareHelper.share(screen, new Intent().putExtra("fbAppId", "123"), "camera", "/sdcard/photo.jpg", "ann", "123", "PicsIn", "k", "s", "tc", "ts", "photo");
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The path is turned into a file URI for the stream extra.
        assertEquals(Uri.parse("file:///sdcard/photo.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("123", send.getStringExtra("fbAppId"));
    }
}
