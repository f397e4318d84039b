package com.taldetor.android.dropbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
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

import picsin.server.ApiServer;
import picsin.server.DropboxApi;
import picsin.server.TlsProxy;

/** Dropbox sign-in, picking a photo from a folder and saving one into a folder, against the replacement. */
@RunWith(RobolectricTestRunner.class)
public class DropboxJobsTest {
    static final String EMAIL = "ann@example.com";
    ApiServer server;
    TlsProxy tls;
    SSLContext systemDefault;
    byte[] photo;

    /** api.dropbox.com is reached through TlsProxy (https) and api-content.dropbox.com:80 through the http proxy setting. */
    @Before
    public void start() throws Exception {
        server = new ApiServer(0).start();
        String port = server.getBaseUrl().substring(server.getBaseUrl().lastIndexOf(':') + 1);
        tls = new TlsProxy(Integer.parseInt(port), "api.dropbox.com", "api-content.dropbox.com").install();
        systemDefault = SSLContext.getDefault();
        SSLContext.setDefault(tls.clientContext());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", png);
        photo = png.toByteArray();
        DropboxApi.addUser(EMAIL, "secret1", "Ann");
        DropboxApi.putFile(EMAIL, "/Photos/lake.png", photo);
        DropboxApi.putFile(EMAIL, "/Photos/notes.txt", new byte[] {1});
    }

    @After
    public void stop() throws Exception {
        tls.stop();
        server.stop();
        SSLContext.setDefault(systemDefault);
        for (String setting : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(setting);
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static Intent intent(String method) {
        return new Intent().putExtra("dropboxConsumerKey", "key").putExtra("dropboxConsumerSecret", "secret").putExtra("dropboxMethod", method);
    }

    /** Signs in with the form and opens the folder "/Photos". */
    static DropBoxOAuthMainActivity signInAndOpenPhotos(Intent intent) throws Exception {
        DropBoxOAuthMainActivity screen = Robolectric.buildActivity(DropBoxOAuthMainActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.email)).setText(EMAIL);
        ((EditText) screen.findViewById(R.id.password)).setText("secret1");
        screen.findViewById(R.id.loginButton).performClick();
        ListView list = (ListView) screen.findViewById(R.id.fileList);
        waitFor(() -> list.getAdapter() != null && "/".equals(screen.getCurrentPath()));
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        waitFor(() -> "/Photos".equals(screen.getCurrentPath()));
        return screen;
    }

    @Test
    public void signsInAndPicksAPhotoFromAFolder() throws Exception {
        File cache = Files.createTempDirectory("dropbox").toFile();
        DropBoxOAuthMainActivity screen = signInAndOpenPhotos(intent("dropboxMethodGet").putExtra("dropboxCacheDir", cache.getPath()));
        assertEquals(EMAIL, ((TextView) screen.findViewById(R.id.userEmail)).getText().toString());
        assertTrue("the token is kept", screen.getStoredKeys() != null);
        ListView list = screen.fileList;
        assertEquals("only the picture is listed", 1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        File picked = new File(shadowOf(screen).getResultIntent().getStringExtra("path"));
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
        assertArrayEquals(photo, DropboxApi.file(EMAIL, "/Photos/" + upload.getName()));
    }
}
