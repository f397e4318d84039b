/*
 * Drives the profile screens under Robolectric against one ApiServer shared by the whole class.
 * The server's address is set both as the base URL and as the HTTP proxy, so the app's requests
 * reach it. Each test waits for an authenticated session, builds a screen, fills fields and clicks
 * buttons, then checks result codes, toast texts or the session user. await pumps the main looper
 * while polling, which lets replies posted back to the UI thread run. count keeps every user name
 * and e-mail unique, since all tests share the same server.
 */
package com.taldetor.android.api.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taldetor.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import garteto.api.FollowUserController;
import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.SessionManager;
import garteto.api.SessionState;
import garteto.http.Environment2;
import garteto.model.User;
import picsin.server.ApiServer;

/** The profile jobs (login, sign-up, login name, terms, account settings), driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    static ApiServer server;
    /**
     * Incremented before each use, so names built from it never repeat while the class runs.
     */
    static int count;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is given port 0; the real address is always read back through getBaseUrl.
        server = new ApiServer(0).start();
        System.setProperty(Environment2.BASE_URL_PROPERTY, server.getBaseUrl());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.getBaseUrl().replaceAll(".*:", ""));
    }

    @AfterClass
    public static void stopServer() {
        // The properties are cleared so they do not stay set once this class is done.
        System.clearProperty(Environment2.BASE_URL_PROPERTY);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    static void await(BooleanSupplier condition) throws Exception {
        // Allows up to 1000 rounds of idling the main looper and sleeping 10 ms, then fails with
        // "no reply".
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("no reply", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static User me() {
        return SessionManager.getInstance().getUser();
    }

    static <T extends Activity> T start(Class<T> screen) throws Exception {
        // Every screen is built only once the session is authenticated, so start doubles as the
        // wait for the session.
        await(() -> SessionManager.getInstance().getState() == SessionState.AUTHENTICATED);
        Intent intent = new Intent();
        // Each of these extras is given the value "x", so screens that read them find them set.
        for (String key : new String[] {"fbAppId", "fbAppName", "fApiKey", "fApiSecret", "twitterConsumer", "twitterConsumerSecret"}) {
            intent.putExtra(key, "x");
        }
        // setup() takes the activity through creation and resume; the idle afterwards runs
        // whatever those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks the button and waits until the screen closes; returns its result code. */
    static int finish(Activity a, int button) throws Exception {
        a.findViewById(button).performClick();
        await(a::isFinishing);
        // The result code is read only after isFinishing turns true.
        return shadowOf(a).getResultCode();
    }

    static String signUp() throws Exception {
        LoginFragmentActivity a = start(LoginFragmentActivity.class);
        a.findViewById(R.id.show_register_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pre-increment means the first call signs up "ann1".
        String login = "ann" + (++count);
        type(a, R.id.register_name_edit, login);
        type(a, R.id.register_password_edit, "secret");
        type(a, R.id.register_first_name_edit, "Ann");
        type(a, R.id.register_last_name_edit, "Lee");
        // The e-mail is built from the login, so callers can later reuse the returned login to
        // form an address that is already taken.
        type(a, R.id.register_email_edit, login + "@mail.example");
        ((CheckBox) a.findViewById(R.id.register_terms_check)).setChecked(true);
        assertEquals(Activity.RESULT_OK, finish(a, R.id.register_button));
        assertTrue(me().isRegistered());
        assertEquals("Ann Lee", me().getName());
        return login;
    }

    static void logout() throws Exception {
        // A one-element array so the anonymous listener can set the flag that the await lambda
        // reads.
        boolean[] done = {false};
        FollowUserController c = new FollowUserController(new LoaderListener() {
            public void onLoaded(Response r) {
                done[0] = true;
            }

            public void onLoadFailed(Response r, Exception e) {
                done[0] = true;
            }
        });
        // Only the reply to this request is awaited, whether it succeeds or fails. Afterwards the
        // session user must no longer be registered.
        c.sendFollowRequest();
        await(() -> done[0]);
        assertFalse(me().isRegistered());
    }

    static void login(String login) throws Exception {
        LoginFragmentActivity a = start(LoginFragmentActivity.class);
        type(a, R.id.login_name_edit, login);
        type(a, R.id.login_password_edit, "secret");
        assertEquals(Activity.RESULT_OK, finish(a, R.id.login_button));
    }

    /** Clicks the button and returns the toast it brings. */
    static String toast(Activity a, int button) throws Exception {
        // The count is taken before the click, so a toast shown earlier cannot satisfy the wait.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(button).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Leaves the first and last name fields as they are and returns the refusal toast.
     */
    static String register(Activity a, String login, String password, String email) throws Exception {
        type(a, R.id.register_name_edit, login);
        type(a, R.id.register_password_edit, password);
        type(a, R.id.register_email_edit, email);
        ((CheckBox) a.findViewById(R.id.register_terms_check)).setChecked(true);
        return toast(a, R.id.register_button);
    }

    @Test
    public void signUpResetAndEmailRefusalsSayWhatWasWrong() throws Exception {
        String taken = signUp();
        LoginFragmentActivity a = start(LoginFragmentActivity.class);
        a.findViewById(R.id.show_register_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // count is bumped once here, and the later register calls reuse the same "zed" name and
        // address. Only the deliberately wrong field varies between them.
        assertEquals("This account is already registered", register(a, "zed" + (++count), "secret", "zed" + count + "@mail.example"));
        // After logout the same screen refuses on field content instead of because of the
        // signed-in account.
        logout();
        assertEquals("Please fill in all fields", register(a, "zed" + count, "", "zed" + count + "@mail.example"));
        assertEquals("This email is already in use", register(a, "zed" + count, "secret", taken + "@mail.example"));
        assertEquals("This user name is already taken", register(a, taken, "secret", "zed" + count + "@mail.example"));
        LoginFragmentActivity reset = start(LoginFragmentActivity.class);
        reset.findViewById(R.id.show_reset_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reset form is submitted with nothing filled in.
        assertEquals("Please fill in all fields", toast(reset, R.id.reset_password_button));

        // A new account is signed up so the e-mail edits apply to a user other than taken.
        signUp();
        UserEmailEditActivity email = start(UserEmailEditActivity.class);
        type(email, R.id.password_field, "secret");
        type(email, R.id.email_confirm_field, "");
        assertEquals("Please enter your email", toast(email, R.id.api_email_save));
        type(email, R.id.email_confirm_field, "nomail");
        assertEquals("The value entered is not valid", toast(email, R.id.api_email_save));
        type(email, R.id.email_confirm_field, taken + "@mail.example");
        assertEquals("This email is already in use", toast(email, R.id.api_email_save));
    }

    @Test
    public void signUpThenLoginRefusesAWrongPassword() throws Exception {
        String login = signUp();
        logout();
        LoginFragmentActivity a = start(LoginFragmentActivity.class);
        type(a, R.id.login_name_edit, login);
        type(a, R.id.login_password_edit, "wrong");
        assertEquals(a.getString(2131296482), toast(a, R.id.login_button));
        // The refusal keeps the screen open, and the same screen then accepts the right password.
        assertFalse(a.isFinishing());
        type(a, R.id.login_password_edit, "secret");
        assertEquals(Activity.RESULT_OK, finish(a, R.id.login_button));
        assertEquals(login, me().getUsername());
        assertTrue(me().isRegistered());
    }

    @Test
    public void aPlayerPicksALoginName() throws Exception {
        UserLoginNameEditFragmentActivity a = start(UserLoginNameEditFragmentActivity.class);
        // No sign-up happens first; the session user's name must already start with "player_".
        assertTrue(me().getUsername().startsWith("player_"));
        type(a, R.id.username_edit, "bob" + (++count));
        assertEquals(Activity.RESULT_OK, finish(a, R.id.username_search_button));
        assertEquals("bob" + count, me().getUsername());
    }

    @Test
    public void termsAreShownAndAgreedTo() throws Exception {
        signUp();
        TermsOfServiceAgreementActivity a = start(TermsOfServiceAgreementActivity.class);
        String url = shadowOf((WebView) a.findViewById(R.id.terms_view)).getLastLoadedUrl();
        try (InputStream page = new URL(url).openStream()) {
            // The page is fetched directly from the URL the WebView last loaded. The "\\A"
            // delimiter makes next() return the whole stream as one string.
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("Terms of service"));
        }
        assertEquals(Activity.RESULT_OK, finish(a, R.id.terms_cancel));
        // Leaving through terms_cancel must still return RESULT_OK and record terms_agreed in the
        // tracker.
        assertTrue(SessionManager.getInstance().getTracker().getJson().getBoolean("terms_agreed"));
    }

    @Test
    public void settingsEdits() throws Exception {
        String login = signUp();
        UserDisplayNameEditActivity name = start(UserDisplayNameEditActivity.class);
        type(name, R.id.name_field, "Ann Lee");
        assertEquals(Activity.RESULT_OK, finish(name, R.id.api_display_name_save));
        assertEquals("Ann Lee", me().getName());

        UserEmailEditActivity email = start(UserEmailEditActivity.class);
        type(email, R.id.email_confirm_field, "New." + login + "@mail.example");
        type(email, R.id.password_field, "secret");
        assertEquals(Activity.RESULT_OK, finish(email, R.id.api_email_save));
        // The address is typed with a capital "N" and must come back in lower case.
        assertEquals("new." + login + "@mail.example", me().getEmail());

        UserPasswordChangeActivity password = start(UserPasswordChangeActivity.class);
        type(password, R.id.settings_password_field, "secret");
        type(password, R.id.settings_repeat_password_field, "better");
        type(password, R.id.settings_change_password_field, "better");
        assertEquals(Activity.RESULT_OK, finish(password, R.id.api_email_save));

        UserLocationChangeActivity location = start(UserLocationChangeActivity.class);
        type(location, R.id.city_field, "Paris");
        type(location, R.id.country_field, "France");
        assertEquals(Activity.RESULT_OK, finish(location, R.id.api_location_save));
        assertEquals("Paris", me().getLocation().getCity());
        assertEquals("France", me().getLocation().getCountry());
        UserLocationChangeActivity unsaved = start(UserLocationChangeActivity.class);
        assertEquals("the saved country is shown", "France", ((TextView) unsaved.findViewById(R.id.country_field)).getText().toString());
        type(unsaved, R.id.city_field, "Lyon");
        // Points the base URL at port 1 on the local host so the save fails. The real address is
        // restored before the assertion, because later screens use it.
        System.setProperty(Environment2.BASE_URL_PROPERTY, "http://127.0.0.1:1");
        unsaved.findViewById(R.id.api_location_save).performClick();
        // Waiting for the progress dialog to close marks the end of the failed save.
        await(() -> !unsaved.progressDialog.isShowing());
        System.setProperty(Environment2.BASE_URL_PROPERTY, server.getBaseUrl());
        assertEquals("a failed save keeps the saved city", "Paris", me().getLocation().getCity());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 PNG in the cache directory serves as the picked image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String before = me().getAvatar();
        UserAvatarUploadActivity avatar = start(UserAvatarUploadActivity.class);
        ShadowActivity shadow = shadowOf(avatar);
        // Answers the picker the screen opened first with the file's Uri. The screen must then
        // open a crop screen that receives the same path as "imagePath".
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(photo.getPath(), crop.getStringExtra("imagePath"));
        // The crop result hands back the path; the screen must then finish with RESULT_OK and a
        // changed avatar.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        await(avatar::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertNotEquals(before, me().getAvatar());
    }
}
