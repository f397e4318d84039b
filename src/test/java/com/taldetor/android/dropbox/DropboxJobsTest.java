/*
 * Runs the Dropbox screen under Robolectric against a fresh ApiServer for each test. A TlsProxy
 * carries https requests for the two Dropbox host names to that server's port. start seeds one
 * user whose /Photos folder holds a PNG and a text file, and it swaps in the proxy's client
 * SSLContext and the proxy settings, which stop swaps back out. signInAndOpenPhotos logs in
 * through the form and opens /Photos. From there the tests pick a photo, upload one, or queue
 * uploads through the gallery upload job, checking the bytes the server holds.
 */
package com.taldetor.android.dropbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.taldetor.android.gallery.activity.GalleryJobsTest;
import com.taldetor.android.gallery.activity.GalleryUploadActivity;

import garteto.common.UploadManager;
import garteto.dropboxclient.DropboxEntry;
import garteto.http.Environment2;

import picsin.server.ApiServer;
import picsin.server.DropboxApi;
import picsin.server.TlsProxy;

/** Dropbox sign-in, picking a photo from a folder and saving one into a folder, against the replacement. */
@RunWith(RobolectricTestRunner.class)
public class DropboxJobsTest {
    /**
     * The same address seeds the server, is typed into the form and looks up stored files.
     */
    static final String EMAIL = "ann@example.com";
    ApiServer server;
    TlsProxy tls;
    SSLContext systemDefault;
    byte[] photo;

    /** api.dropbox.com and api-content.dropbox.com are reached through TlsProxy (https); the http proxy setting serves the /service API. */
    @Before
    public void start() throws Exception {
        server = new ApiServer(0).start();
        // Takes everything after the last colon of the base URL as the port shared by the proxy
        // and the http proxy setting.
        String port = server.getBaseUrl().substring(server.getBaseUrl().lastIndexOf(':') + 1);
        tls = new TlsProxy(Integer.parseInt(port), "api.dropbox.com", "api-content.dropbox.com").install();
        // The default context is saved here and restored in stop; meanwhile the app's TLS
        // connections use the proxy's client context.
        systemDefault = SSLContext.getDefault();
        SSLContext.setDefault(tls.clientContext());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 80x60 PNG whose bytes are later compared exactly with what was downloaded or stored.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", png);
        photo = png.toByteArray();
        DropboxApi.addUser(EMAIL, "secret1", "Ann");
        DropboxApi.putFile(EMAIL, "/Photos/lake.png", photo);
        // A non-image file in the same folder, used to check that the listing leaves it out.
        DropboxApi.putFile(EMAIL, "/Photos/notes.txt", new byte[] {1});
    }

    @After
    public void stop() throws Exception {
        tls.stop();
        server.stop();
        SSLContext.setDefault(systemDefault);
        // Both the http and the https proxy settings are cleared.
        for (String setting : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(setting);
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms. The final assertTrue
        // fails the test if the condition still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static Intent intent(String method) {
        // The method extra selects picking ("dropboxMethodGet") or uploading
        // ("dropboxMethodPost").
        return new Intent().putExtra("dropboxConsumerKey", "key").putExtra("dropboxConsumerSecret", "secret").putExtra("dropboxMethod", method);
    }

    /** Signs in with the form and opens the folder "/Photos". */
    static DropBoxOAuthMainActivity signInAndOpenPhotos(Intent intent) throws Exception {
        DropBoxOAuthMainActivity screen = Robolectric.buildActivity(DropBoxOAuthMainActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.email)).setText(EMAIL);
        ((EditText) screen.findViewById(R.id.password)).setText("secret1");
        screen.findViewById(R.id.loginButton).performClick();
        ListView list = (ListView) screen.findViewById(R.id.fileList);
        // Waits until the root listing is shown; it must hold the Photos folder as its only entry.
        waitFor(() -> list.getAdapter() != null && "/".equals(screen.getCurrentPath()));
        assertEquals(1, list.getAdapter().getCount());
        // The row is clicked through the view the adapter builds, as a tap on the list would be.
        list.getAdapter().getView(0, null, list).performClick();
        waitFor(() -> "/Photos".equals(screen.getCurrentPath()));
        return screen;
    }

    @Test
    public void signsInAndPicksAPhotoFromAFolder() throws Exception {
        File cache = Files.createTempDirectory("dropbox").toFile();
        // Adds a subfolder holding nothing but a text file.
        DropboxApi.putFile(EMAIL, "/Photos/Docs/readme.txt", new byte[] {1});
        DropBoxOAuthMainActivity screen = signInAndOpenPhotos(intent("dropboxMethodGet").putExtra("dropboxCacheDir", cache.getPath()));
        assertEquals(EMAIL, ((TextView) screen.findViewById(R.id.userEmail)).getText().toString());
        assertTrue("the token is kept", screen.getStoredKeys() != null);
        ListView list = screen.fileList;
        assertEquals("the folder and the picture are listed, the text file not", 2, list.getAdapter().getCount());
        // The test does not rely on the order of the two rows; it locates the folder row first.
        int folder = ((DropboxEntry) list.getAdapter().getItem(0)).isDir ? 0 : 1;
        list.getAdapter().getView(folder, null, list).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Opening the picture-less folder brings a toast and leaves the current path at /Photos.
        assertEquals("a folder without pictures leaves the list where it was", "/Photos", screen.getCurrentPath());
        list.getAdapter().getView(1 - folder, null, list).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        File picked = new File(shadowOf(screen).getResultIntent().getStringExtra("path"));
        // The picked file is stored in the cache directory under a name ending in "_lake.png", and
        // its bytes must match the original exactly.
        assertTrue(picked.getName().endsWith("_lake.png"));
        assertArrayEquals(photo, Files.readAllBytes(picked.toPath()));
    }

    @Test
    public void savesAPhotoIntoAFolder() throws Exception {
        File upload = File.createTempFile("sunset", ".png");
        Files.write(upload.toPath(), photo);
        DropBoxOAuthMainActivity screen = signInAndOpenPhotos(intent("dropboxMethodPost").putExtra("path", upload.getPath()));
        screen.findViewById(R.id.uploadButton).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The upload keeps the temporary file's own name inside /Photos.
        assertArrayEquals(photo, DropboxApi.file(EMAIL, "/Photos/" + upload.getName()));
    }

    /** Uploads queued to Dropbox alone: each photo lands in Dropbox, the next once the one before has freed the queue; one sent with a token Dropbox no longer holds frees it too. */
    @Test
    public void queuedUploadsToDropboxAloneLandInDropbox() throws Exception {
        // Signing in first stores a Dropbox token that the upload job can use.
        signInAndOpenPhotos(intent("dropboxMethodGet").putExtra("dropboxCacheDir", Files.createTempDirectory("dropbox").toString()));
        System.clearProperty(Environment2.BASE_URL_PROPERTY); // the /service API at its default address, through the proxy
        Application app = RuntimeEnvironment.getApplication();
        // onCreate runs again so the session is set up through the proxy at the default address.
        app.onCreate(); // the session opens again, now through the replacement
        GalleryJobsTest.signUp();
        // Turns on posting to Dropbox for the gallery uploads that follow.
        app.getSharedPreferences("sinPref_" + app.getString(R.string.app_name_short), 0).edit().putBoolean("postToDropbox", true).commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The job class is reached by reflection through its Context constructor and run as a
        // Runnable.
        Constructor<?> job = Class.forName("garteto.gallery.UploadJob").getDeclaredConstructor(Context.class);
        job.setAccessible(true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        File images = new File(Environment.getExternalStorageDirectory(), "PicsIn/jobs/images");
        for (int i = 0; i < 3; i++) {
            // Before the third upload, the stored access key is replaced with one the server does
            // not hold.
            if (i == 2) {
                app.getSharedPreferences("prefs", 0).edit().putString("ACCESS_KEY", "revoked").commit();
            }
            File picture = File.createTempFile("queued", ".png");
            Files.write(picture.toPath(), photo);
            GalleryUploadActivity screen = Robolectric.buildActivity(GalleryUploadActivity.class, new Intent().putExtra("path", picture.getPath()).putExtra("picsInGalleryCategory", "camera")).setup().get();
            screen.findViewById(R.id.gallery_image_upload_button).performClick();
            waitFor(screen::isFinishing);
            // The wait at the end of the previous round emptied the folder, so the only file here
            // is this round's picture.
            String queued = images.listFiles()[0].getName();
            ((Runnable) job.newInstance(app)).run();
            if (i < 2) {
                // Only the first two uploads must arrive, stored at the root under the queued
                // file's name.
                waitFor(() -> DropboxApi.file(EMAIL, "/" + queued) != null);
                assertArrayEquals(photo, DropboxApi.file(EMAIL, "/" + queued));
            }
            // the finished job takes its notification and files with it
            waitFor(() -> shadowOf(notifications).getNotification(12345) == null && UploadManager.getJobCount(app) == 0 && images.list().length == 0);
        }
    }
}
