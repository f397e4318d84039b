/*
 * Runs the Tumblr login-and-post screen against TumblrApi, which ApiServer serves, reached through
 * a TlsProxy on port 443. HttpClientRunner changes the Robolectric sandbox so that org.apache.http
 * comes from the class path. start() adds one user; the test is refused once with a wrong
 * password, waits for the error toast, then logs in and checks the post that was recorded.
 */
package com.taldetor.android.tumblr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowToast;

import picsin.server.ApiServer;
import picsin.server.TlsProxy;
import picsin.server.TumblrApi;

/**
 * Tumblr: a refused login, then a photo post. The screen's own DefaultHttpClient goes to
 * https://www.tumblr.com itself: the hosts file (jdk.net.hosts.file, set for the test JVM) names
 * www.tumblr.com as 127.0.0.1, where TlsProxy answers TLS on port 443 for the replacement; the
 * JDK's own TLS (Conscrypt off) trusts it through javax.net.ssl.trustStore.
 */
@RunWith(TumblrJobsTest.HttpClientRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TumblrJobsTest {
    ApiServer server;
    TlsProxy tls;

    /**
     * Takes org.apache.http from the class path, where httpclient 4.5 comes before android-all (the
     * sandbox would take android-all's old pieces of it first). Naming this runner keeps the sandbox
     * apart from the other tests' (packages alone don't tell sandboxes apart).
     */
    public static class HttpClientRunner extends RobolectricTestRunner {
        /**
         * Only passes the test class on; the work is in createClassLoaderConfig.
         */
        public HttpClientRunner(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // The sandbox loader leaves the org.apache.http. package and this runner class to the
            // parent loader, so they are loaded from the class path.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.")
                    .doNotAcquireClass(HttpClientRunner.class).build();
        }
    }

    @Before
    public void start() throws Exception {
        server = new ApiServer(0).start();
        // The proxy forwards to ApiServer's port, found by removing everything up to the last
        // colon of its base URL.
        tls = new TlsProxy(Integer.parseInt(server.getBaseUrl().replaceAll(".*:", "")), "www.tumblr.com").direct(443).trustStore();
        // The only account that the replacement accepts.
        TumblrApi.addUser("ann@example.com", "pass1");
    }

    @After
    public void stop() throws Exception {
        // The proxy is stopped before the server it forwards to.
        tls.stop();
        server.stop();
        // The trust store settings are cleared, so they don't outlive this test.
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep, about 5 seconds, and idles the main looper
        // each round.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void refusesAWrongPasswordThenPostsThePhoto() throws Exception {
        File photo = File.createTempFile("lake", ".jpg");
        Files.write(photo.toPath(), new byte[] {7, 8, 9});
        TumblrOAuthActivity screen = Robolectric.buildActivity(TumblrOAuthActivity.class, new Intent().putExtra("path", photo.getPath())).setup().get();
        ((EditText) screen.findViewById(R.id.email)).setText("ann@example.com");
        ((EditText) screen.findViewById(R.id.password)).setText("wrong");
        screen.findViewById(R.id.authorize_button).performClick();
        // The refused login shows the invalid-login toast; the screen stays open with the email
        // still filled in.
        waitFor(() -> screen.getString(R.string.error_msg_invalid_login).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.password)).setText("pass1");
        screen.findViewById(R.id.authorize_button).performClick();
        // The screen finishes once the post has been made.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The latest post recorded must carry the account's email, the photo bytes and a caption
        // that begins with "Taken with".
        TumblrApi.Post post = TumblrApi.posts().get(TumblrApi.posts().size() - 1);
        assertEquals("ann@example.com", post.email);
        assertEquals("photo", post.type);
        assertArrayEquals(new byte[] {7, 8, 9}, post.data);
        assertTrue(post.caption.startsWith("Taken with"));
    }
}
