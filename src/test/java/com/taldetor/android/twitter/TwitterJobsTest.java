/*
 * Drives the Twitter sign-in and posting screen end to end under Robolectric against a local
 * ApiServer that records the tweets it receives. The test registers a user on the server and signs
 * in through TwitterOAuthActivity in "auth" mode. It then opens a second instance in "post" mode,
 * which has to reuse the kept sign-in, and checks the last tweet the server recorded. Between
 * steps, waitFor pumps the main looper so that callbacks posted from background work can run.
 */
package com.taldetor.android.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.taldetor.android.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import picsin.server.ApiServer;
import picsin.server.TwitterApi;

/** Twitter: a sign-in (a wrong password first), then a tweet with the kept sign-in. */
@RunWith(RobolectricTestRunner.class)
public class TwitterJobsTest {
    ApiServer server;

    @After
    public void stop() {
        server.stop();
        // Clearing the property keeps the local server's URL from carrying over into other tests
        // in the same JVM.
        System.clearProperty("picsin.twitter.url");
    }

    /**
     * Polls for up to 500 rounds, which is about five seconds plus idling time. Each round idles
     * the main looper so posted callbacks such as toasts and finish() run, then sleeps 10 ms to
     * give background work time. The final assert makes a condition that never held fail the test
     * rather than pass silently.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static Intent intent(String method) {
        // The consumer key and secret are fixed strings. twitterMethod picks the activity's job:
        // "auth" to sign in or "post" to send the tweet extra, as the test uses them.
        return new Intent().putExtra("twitterConsumer", "key").putExtra("twitterConsumerSecret", "secret").putExtra("twitterMethod", method);
    }

    @Test
    public void signsInThenTweets() throws Exception {
        // The base URL is read back from the started server, so the test does not depend on a
        // fixed port.
        server = new ApiServer(0).start();
        System.setProperty("picsin.twitter.url", server.getBaseUrl());
        // Only this password is registered, so the first attempt with "wrong" must fail.
        TwitterApi.addUser("ann", "pass1");

        TwitterOAuthActivity signIn = Robolectric.buildActivity(TwitterOAuthActivity.class, intent("auth")).setup().get();
        ((EditText) signIn.findViewById(R.id.twitter_username)).setText("ann");
        ((EditText) signIn.findViewById(R.id.twitter_password)).setText("wrong");
        signIn.findViewById(R.id.twitter_sign_in_button).performClick();
        // The failed sign-in shows up as the latest toast matching the invalid-login string. The
        // activity stays open, so the same screen is reused for the second try.
        waitFor(() -> signIn.getString(R.string.error_msg_invalid_login).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) signIn.findViewById(R.id.twitter_password)).setText("pass1");
        signIn.findViewById(R.id.twitter_sign_in_button).performClick();
        // A successful sign-in finishes the activity, and the next line expects RESULT_OK.
        waitFor(signIn::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());

        String tweet = "http://photoshare.example/items/7 via PhotoShare #photoshare";
        // No credentials are typed here. The post activity must reach the server with the sign-in
        // kept from the first activity, and it finishes on its own once the tweet is sent.
        TwitterOAuthActivity post = Robolectric.buildActivity(TwitterOAuthActivity.class, intent("post").putExtra("tweet", tweet)).setup().get();
        waitFor(post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        // The newest recorded tweet is the last element of the list.
        TwitterApi.Tweet sent = TwitterApi.tweets().get(TwitterApi.tweets().size() - 1);
        assertEquals("ann", sent.user);
        assertEquals(tweet, sent.text);
    }
}
