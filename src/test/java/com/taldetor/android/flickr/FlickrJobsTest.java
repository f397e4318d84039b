/*
 * Runs Flickr sign-in, photo listing, upload and the interesting and tag searches through the
 * app's screens against a local ApiServer used as the HTTP proxy. start seeds FlickrApi once for
 * the class: five photos for the user, two in a "Trips" set, one in a "Family" set and two in no
 * set, plus two public photos of another owner with tags. signIn walks the web sign-in page as a
 * browser would; the token it keeps lets later auth calls finish without the page. await pumps the
 * main looper until a condition holds, and pick and the bridge calls tap photos the way the pages'
 * scripts do.
 */
package com.taldetor.android.flickr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.taldetor.android.R;

import garteto.flickr.GalleryFragment;
import picsin.server.ApiServer;
import picsin.server.FlickrApi;

/** Flickr sign-in, the user's photos, upload and the interesting/tag search, against the replacement. */
@RunWith(RobolectricTestRunner.class)
public class FlickrJobsTest {
    static ApiServer server;
    /**
     * Ids of seeded photos that the tests compare picked paths against.
     */
    static String trip1, unsorted2, beach, night;

    @BeforeClass
    public static void start() throws Exception {
        server = new ApiServer(0).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.getBaseUrl().replaceAll(".*:", ""));
        String me = FlickrApi.USER_ID;
        trip1 = FlickrApi.addPhoto(me, "Trip 1", "", false, 0);
        FlickrApi.addPhotoset(me, "Trips", trip1, FlickrApi.addPhoto(me, "Trip 2", "", false, 0));
        FlickrApi.addPhotoset(me, "Family", FlickrApi.addPhoto(me, "Mum", "", true, 0));
        FlickrApi.addPhoto(me, "Loose 1", "", false, 0);
        unsorted2 = FlickrApi.addPhoto(me, "Loose 2", "", false, 0);
        beach = FlickrApi.addPhoto("other@N01", "Sunny beach", "sea sand", true, 10);
        night = FlickrApi.addPhoto("other@N01", "City night", "lights", true, 90);
    }

    @AfterClass
    public static void stop() {
        // Clears only the two properties start set.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /**
     * Runs posted callbacks and sleeps 10 ms per round; fails with "timed out" after 1000 rounds.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Only create() runs, so the screen starts its work from onCreate with the given method and
     * optional file path.
     */
    static FlickrOAuthActivity open(String method, String path) {
        Intent intent = new Intent().putExtra("fApiKey", "key").putExtra("fApiSecret", "secret").putExtra("method", method).putExtra("fUploadedImgUrl", path);
        return Robolectric.buildActivity(FlickrOAuthActivity.class, intent).create().get();
    }

    /**
     * Builds a photo's "_b.jpg" address from its id and the secret FlickrApi stored, so id "5"
     * with secret "ab" gives ".../1/5_ab_b.jpg".
     */
    static String large(String id) {
        return "http://farm1.static.flickr.com/1/" + id + "_" + FlickrApi.photo(id).secret + "_b.jpg";
    }

    /** Signs in through the web page as the browser would, and returns the finished auth screen. */
    static FlickrOAuthActivity signIn() throws Exception {
        FlickrOAuthActivity auth = open("auth", null);
        // The auth screen starts the web sign-in activity for result once its first request
        // returns.
        await(() -> shadowOf(auth).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(auth).getNextStartedActivityForResult();
        Activity web = Robolectric.buildActivity(FlickrWebAuthentication.class, started.intent).create().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // Fetches the page the web view was pointed at and reads it whole, since "\\A" matches
        // only at the input's start.
        String page = new Scanner(new URL(shadowOf(view).getLastLoadedUrl()).openStream()).useDelimiter("\\A").next();
        // The greedy leading ".*" makes the captured href the last one on the page; passing it to
        // shouldOverrideUrlLoading acts as a click on that link.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1"));
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // Gives the web screen's result to the auth screen as onActivityResult would.
        shadowOf(auth).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        await(auth::isFinishing);
        return auth;
    }

    @Test
    public void signInKeepsTheTokenAndReusesIt() throws Exception {
        FlickrOAuthActivity first = signIn();
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        assertEquals(FlickrApi.USER_ID, first.getSharedPreferences("flickrPrefs", 0).getString("nsid", null));

        // The token kept by the first sign-in lets this auth finish without the web page.
        FlickrOAuthActivity again = open("auth", null);
        await(again::isFinishing);
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        boolean[] ok = {false};
        AuthDialog check = new AuthDialog(again, "key", "secret");
        check.setAuthListener(new AuthListener() {
            public void onAuthSuccess() {
                ok[0] = true;
            }
        });
        // ok is checked straight after authorize, so the listener must be called before it
        // returns.
        check.authorize();
        assertTrue(ok[0]);
    }

    @Test
    public void listsPhotosOfBothSetsAndUnsortedAndPicksOne() throws Exception {
        signIn();
        FlickrOAuthActivity photos = open("getPhotos", null);
        // Five photos give entries 0 to 4; set photos come first, so index 0 is "Trip 1" and index
        // 4 is "Loose 2".
        await(() -> photos.photoGridHtml.contains("obj.myAction(4)"));
        assertEquals(5, photos.photos.size());
        PhotoJsBridge obj = (PhotoJsBridge) shadowOf(photos.webView).getJavascriptInterface("obj");
        obj.myAction(4);
        assertEquals(large(unsorted2), shadowOf(photos).getResultIntent().getStringExtra("path"));
        obj.myAction(0);
        assertEquals(large(trip1), shadowOf(photos).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void uploadsAPhoto() throws Exception {
        signIn();
        File file = File.createTempFile("upload", ".jpg");
        Files.write(file.toPath(), "jpeg bytes".getBytes());
        // The new photo is appended at index held; removing it below puts the shared list back to
        // its size before this test.
        int held = FlickrApi.photos.size();
        FlickrOAuthActivity upload = open("uploadPhoto", file.getPath());
        await(upload::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        FlickrApi.Photo up = FlickrApi.photos.remove(held);
        assertEquals(FlickrApi.USER_ID, up.owner);
        assertEquals("PicsIn.com", up.title);
        assertFalse(up.isPublic);
        assertTrue(new String(up.data).startsWith("jpeg bytes"));
        // A second upload through FlickrUploader directly, using the token kept by signIn.
        assertTrue(new FlickrUploader(upload, "key", "secret", file.getPath()).authenticateAndUpload());
        assertEquals(FlickrApi.USER_ID, FlickrApi.photos.remove(held).owner);
    }

    @Test
    public void interestingAndTagSearchPickAPhoto() throws Exception {
        Intent intent = new Intent().putExtra("fApiKey", "key").putExtra("fApiSecret", "secret");
        FlickrMainActivity main = Robolectric.buildActivity(FlickrMainActivity.class, intent).setup().get();
        GalleryFragment list = (GalleryFragment) main.getSupportFragmentManager().findFragmentById(R.id.photoContainer);
        WebView page = (WebView) list.getView().findViewById(R.id.webView);
        // The first list must have at least three entries before index 0 is picked.
        await(() -> shadowOf(page).getLastLoadData().data.contains("myAction(2)"));
        pick(page, 0);
        assertEquals(large(night), shadowOf(main).getResultIntent().getStringExtra("path"));

        ((Gallery) list.getView().findViewById(R.id.gallery)).performItemClick(null, 2, 2);
        // After the gallery switch only one entry is listed, so index 0 is the beach photo.
        await(() -> shadowOf(page).getLastLoadData().data.contains("myAction(0)"));
        assertFalse(shadowOf(page).getLastLoadData().data.contains("myAction(1)"));
        pick(page, 0);
        assertEquals(large(beach), shadowOf(main).getResultIntent().getStringExtra("path"));
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());

        android.widget.EditText term = (android.widget.EditText) list.getView().findViewById(R.id.flickr_search_term);
        // The search field must be visible in this mode before a term can be typed.
        assertTrue(term.isShown());
        term.setText("lights");
        list.getView().findViewById(R.id.photo_search_button).performClick();
        // "lights" is the tag of the night photo, whose id must appear in the page.
        await(() -> shadowOf(page).getLastLoadData().data.contains(night));
        pick(page, 0);
        assertEquals(large(night), shadowOf(main).getResultIntent().getStringExtra("path"));
    }

    /**
     * The bridge's class is not known here, so myAction is found by reflection; setAccessible lets
     * the call go through even if that class is not public.
     */
    static void pick(WebView page, int i) throws Exception {
        Object obj = shadowOf(page).getJavascriptInterface("obj");
        Method myAction = obj.getClass().getMethod("myAction", int.class);
        myAction.setAccessible(true);
        myAction.invoke(obj, i);
    }
}
