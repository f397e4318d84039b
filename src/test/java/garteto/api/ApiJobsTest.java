/*
 * Exercises the app's account, profile and follow controllers against a local ApiServer shared by
 * all tests in the class, with the app's base URL set through a system property. Each controller
 * is built with a Done listener. go() runs one call, pumps the main looper until the listener
 * hears back, and returns the controller so the test can read its result flags. Accounts stay on
 * the shared server between tests, so sign-ups draw fresh logins from a static counter. logout()
 * returns the app to an anonymous session between users, and me() reads the current user from the
 * SessionManager singleton.
 */
package garteto.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import garteto.http.ApiResponse;
import garteto.http.Environment2;
import garteto.model.ImageFormat;
import garteto.model.Location2;
import garteto.model.User;
import picsin.server.ApiServer;

/** The /service jobs driven through the app's controllers against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ApiJobsTest {
    /**
     * Started once for the whole class, so users and follows made by one test remain in place for
     * the next.
     */
    static ApiServer server;
    /**
     * Counts sign-ups across all tests, so every login created on the shared server is new.
     */
    static int count;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(0).start();
        System.setProperty(Environment2.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing the property after the class keeps the local URL from leaking into other test
        // classes.
        System.clearProperty(Environment2.BASE_URL_PROPERTY);
    }

    /**
     * Sets the same flag whether the call succeeded or failed. Waiting on it only tells that the
     * controller finished, and each test reads the outcome from the controller itself.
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

    static Done done() {
        return new Done();
    }

    /** Runs the main looper until the condition holds. */
    static void await(BooleanSupplier condition) throws Exception {
        // Gives up after 1000 rounds of idling and 10 ms sleeps, about ten seconds, and fails with
        // "no reply".
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("no reply", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the job, waits until the controller's listener is told, and returns the controller. */
    static <T extends Response> T go(T controller, Consumer<T> job) throws Exception {
        // The cast requires the controller to have been built with a Done. The flag is reset first
        // so that a reply from an earlier call on the same controller cannot end this wait at
        // once.
        Done d = (Done) controller.getObserver();
        d.over = false;
        job.accept(controller);
        await(() -> d.over);
        return controller;
    }

    static User me() {
        return SessionManager.getInstance().getUser();
    }

    /** Signs the device's user up as a new account with a fresh login; returns the login. */
    static String signUp() throws Exception {
        // Logins run u1_, u2_ and so on. The same string plus @mail.example is the email, so both
        // stay unique on the shared server.
        String login = "u" + (++count) + "_";
        // The last argument is a preferences JSON carrying terms_agreed, which
        // signUpThenTheSameEmailIsTaken later finds in the session tracker.
        SignUpController c = go(new SignUpController(done()), x -> x.signUp("Ann", "Lee", login + "@mail.example", "secret", login, "{\"terms_agreed\":true}"));
        assertTrue(c.isSuccess());
        return login;
    }

    static void logout() throws Exception {
        // The helper named logout sends FollowUserController's sendFollowRequest and expects an OK
        // status. logoutGivesAnAnonymousSession checks that this leaves an anonymous player_ user
        // with a new id.
        assertTrue(go(new FollowUserController(done()), FollowUserController::sendFollowRequest).isStatusOk());
    }

    /** Waits for the session the app opens when it starts. */
    static void awaitSession() throws Exception {
        // The app opens its session on its own at start, so tests that read me() before making any
        // call wait for AUTHENTICATED.
        await(() -> SessionManager.getInstance().getState() == SessionState.AUTHENTICATED);
    }

    @Test
    public void newDeviceGetsAnAnonymousSession() throws Exception {
        awaitSession();
        // A new device is given a generated player_ username and an unregistered account.
        assertTrue(me().getUsername().startsWith("player_"));
        assertFalse(me().isRegistered());
        assertNotNull(SessionManager.getInstance().getDevice().getDeviceId());
    }

    @Test
    public void signUpThenTheSameEmailIsTaken() throws Exception {
        String login = signUp();
        assertTrue(me().isRegistered());
        assertEquals(login, me().getUsername());
        assertTrue(SessionManager.getInstance().getTracker().getJson().optBoolean("terms_agreed"));
        logout();
        // After logout, the same email with a different login must be refused as taken, and the
        // anonymous user stays unregistered.
        SignUpController c = go(new SignUpController(done()), x -> x.signUp("B", "C", login + "@mail.example", "pw", login + "x", "{}"));
        assertTrue(c.isEmailTaken());
        assertFalse(me().isRegistered());
    }

    @Test
    public void loginWithWrongThenRightPassword() throws Exception {
        String login = signUp();
        logout();
        // The wrong password fails. The right one succeeds even when the email is given instead of
        // the login, and it restores the registered user.
        assertFalse(go(new ProfileUpdateRequest(done()), x -> x.login(login, "wrong")).isSuccess());
        assertTrue(go(new ProfileUpdateRequest(done()), x -> x.login(login + "@mail.example", "secret")).isSuccess());
        assertEquals(login, me().getUsername());
        assertTrue(me().isRegistered());
    }

    @Test
    public void loginReplyForcingAnUpdateWithoutExtrasLogsIn() throws Exception {
        String login = signUp();
        // The reply is built by hand. app_ext asks for a forced update to versionCode 2, while
        // app_user, achievements and awards are empty.
        JSONObject reply = new JSONObject().put("user", me().toJson()).put("app", new JSONObject()).put("app_ext", new JSONObject().put("versionCode", 2).put("forceUpdate", true))
                .put("app_user", new JSONObject()).put("achievements", new JSONArray()).put("awards", new JSONArray());
        // The reply is fed straight to onRequestCompleted without the server. The login must still
        // complete, leave the session AUTHENTICATED with the same user, and start
        // UpdateAvailableActivity as the next activity.
        assertTrue(new ProfileUpdateRequest(done()).onRequestCompleted(null, new ApiResponse(reply, null, 200, 1)));
        assertEquals(SessionState.AUTHENTICATED, SessionManager.getInstance().getState());
        assertEquals(login, me().getUsername());
        assertEquals("com.taldetor.android.activity.UpdateAvailableActivity", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordReset() throws Exception {
        String login = signUp();
        assertTrue(go(new CurrentUserLoader(done()), x -> x.resetPassword(login + "@mail.example")).isSuccess());
        // An email that no account uses makes the reset fail.
        assertFalse(go(new CurrentUserLoader(done()), x -> x.resetPassword("nobody@mail.example")).isSuccess());
    }

    @Test
    public void takenNameGivesSuggestionsAndAFreeNameIsTaken() throws Exception {
        String taken = signUp();
        logout();
        // Checking a taken name yields suggestions that start with that name. The same controller
        // is reused to claim the first suggestion, after which the user's name equals the
        // username.
        AsyncRequest c = go(new AsyncRequest(done()), x -> x.checkName(taken));
        assertTrue(c.hasSuggestions());
        assertTrue(c.getSuggestions().get(0).startsWith(taken));
        go(c, x -> x.checkName(c.getSuggestions().get(0)));
        assertTrue(c.isSuccess());
        assertEquals(me().getName(), me().getUsername());
    }

    @Test
    public void profileChanges() throws Exception {
        String login = signUp();
        AsyncRequest c = go(new AsyncRequest(done()), x -> x.changeDisplayName("Ann L."));
        assertTrue(c.isSuccess());
        assertEquals("Ann L.", me().getDisplayName());
        // Changing the email takes the current password, which is still secret at this point.
        assertTrue(go(c, x -> x.changeEmail("new" + login + "@mail.example", "secret")).isSuccess());
        assertEquals("new" + login + "@mail.example", me().getEmail());
        // A wrong old password is reported by its own flag, before the correct one succeeds.
        assertTrue(go(c, x -> x.changePassword("wrong", "pw2", "pw2")).isOldPasswordIncorrect());
        assertTrue(go(c, x -> x.changePassword("secret", "pw2", "pw2")).isSuccess());
        Location2 place = new Location2();
        place.setCity("Lyon");
        place.setCountry("France");
        // The location is saved through the server and read back through the current user.
        assertTrue(go(c, x -> x.save(place)).isSaved());
        assertEquals("Lyon", me().getLocation().getCity());
        logout();
        // Logging in with pw2 after logout shows the new password was stored.
        assertTrue(go(new ProfileUpdateRequest(done()), x -> x.login(login, "pw2")).isSuccess());
    }

    @Test
    public void termsAgreement() throws Exception {
        // The sent preferences include a balance of 500. The tracker keeps terms_agreed but shows
        // a balance of 0, so the balance is not taken from this call.
        AppUserLoader c = go(new AppUserLoader(done()), x -> x.updatePreferences("{\"terms_agreed\":true,\"balance\":500}"));
        assertTrue(c.isOk());
        assertTrue(SessionManager.getInstance().getTracker().getJson().optBoolean("terms_agreed"));
        assertEquals(0, SessionManager.getInstance().getTracker().getBalance());
    }

    @Test
    public void followProfileFollowersAndUnfollow() throws Exception {
        signUp();
        // The first user is copied through JSON before logout, so the second user can follow it
        // after signing up.
        User other = new User(me().toJson());
        logout();
        signUp();
        FollowController f = go(new FollowController(SessionManager.getInstance(), done()), x -> x.sendFollowRequest(other));
        assertTrue(f.isStatusOk());
        // The other user's followers list must start with the current user.
        ListResponse list = go(new ListResponse(done()), x -> x.request(other));
        assertEquals(me().getId(), list.getFollowers().get(0).getId());
        UserProfileRequest p = go(new UserProfileRequest(done()), x -> x.requestFollow(other));
        assertTrue(p.isYouFollow());
        assertEquals(1, p.getFollowersCount());
        assertEquals(other.getUsername(), p.getOtherUser().getUsername());
        go(new FollowController(SessionManager.getInstance(), done()), x -> x.sendUnfollowRequest(other));
        // After unfollowing, the followers list is empty again.
        assertTrue(go(new ListResponse(done()), x -> x.request(other)).getFollowers().isEmpty());
    }

    @Test
    public void logoutGivesAnAnonymousSession() throws Exception {
        signUp();
        Integer id = me().getId();
        logout();
        assertTrue(me().getUsername().startsWith("player_"));
        assertFalse(me().isRegistered());
        // The anonymous user after logout is a new account with a different id, not the previous
        // one.
        assertNotEquals(id, me().getId());
    }

    static SignUpController signUpAs(String login, String email) throws Exception {
        return go(new SignUpController(done()), x -> x.signUp("A", "B", email, "pw", login, "{}"));
    }

    @Test
    public void signUpErrorsHaveTheirOwnChecks() throws Exception {
        String taken = signUp();
        logout();
        assertTrue(signUpAs(taken, "x" + taken + "@mail.example").isNameTaken());
        // A name with the player_ prefix is refused as reserved rather than as taken.
        assertTrue(signUpAs("player_9", "y" + taken + "@mail.example").isNameReserved());
        assertTrue(signUpAs("z" + taken, "not-an-email").isInvalidEmail());
        // A name containing a space is refused as an invalid value.
        assertTrue(signUpAs("Bad Name", "w" + taken + "@mail.example").isInvalidValue());
        signUp();
        // Once the device is signed up again, a further sign-up is refused as already registered.
        assertTrue(signUpAs("v" + taken, "v" + taken + "@mail.example").isAlreadyRegistered());
    }

    @Test
    public void emailAndPasswordChangesAreChecked() throws Exception {
        String taken = signUp();
        logout();
        // While the user is anonymous, changing the password is denied. The email checks that
        // follow run on the same controller.
        AsyncRequest c = go(new AsyncRequest(done()), x -> x.changePassword("a", "b", "b"));
        assertTrue(c.isPermissionDenied());
        assertTrue(go(c, x -> x.changeEmail("", null)).isEmailEmpty());
        assertTrue(go(c, x -> x.changeEmail("nope", null)).isInvalidEmail());
        assertTrue(go(c, x -> x.changeEmail(taken + "@mail.example", null)).isEmailTaken());
        signUp();
        // Signed in again, an empty new password is reported as an empty field, and a player_ name
        // cannot be claimed.
        assertTrue(go(c, x -> x.changePassword("secret", "", "")).isFieldEmpty());
        assertTrue(go(c, x -> x.checkName("player_1")).isFailed());
    }

    @Test
    public void followingOneselfOrTwiceIsNotDoneAgain() throws Exception {
        signUp();
        User other = new User(me().toJson());
        logout();
        // After logout, me() is the anonymous user, so this tries to follow oneself and must not
        // succeed.
        FollowController f = go(new FollowController(SessionManager.getInstance(), done()), x -> x.sendFollowRequest(me()));
        assertFalse(f.isStatusOk());
        go(f, x -> x.sendFollowRequest(other));
        // The first follow of the other user goes through. Repeating it gives the accepted status
        // rather than a second follow.
        assertTrue(go(f, x -> x.sendFollowRequest(other)).isStatusAccepted());
    }

    @Test
    public void noServerFailsTheSessionAndTheRequestWaitingForIt() throws Exception {
        awaitSession();
        // Port 1 on the loopback address is used so the request cannot reach a server. Resetting
        // the state to INITIAL makes the login first try to open a session.
        System.setProperty(Environment2.BASE_URL_PROPERTY, "http://127.0.0.1:1");
        SessionManager.getInstance().setState(SessionState.INITIAL);
        ProfileUpdateRequest login = go(new ProfileUpdateRequest(done()), x -> x.login("someone", "pw"));
        assertFalse(login.isSuccess());
        // The failed login takes the session with it, leaving the state at FAILED.
        assertEquals(SessionState.FAILED, SessionManager.getInstance().getState());
        // Restoring the URL matters because later tests in the class share the property. The next
        // request then opens a new session.
        System.setProperty(Environment2.BASE_URL_PROPERTY, server.getBaseUrl());
        assertTrue(go(new AppUserLoader(done()), x -> x.updatePreferences("{}")).isOk());
        assertEquals(SessionState.AUTHENTICATED, SessionManager.getInstance().getState());
    }

    @Test
    public void avatarUpload() throws Exception {
        signUp();
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        // Three bytes are uploaded as a PNG, then read back from the avatar URL the current user
        // now holds.
        go(new AsyncRequest(done()), x -> x.uploadAvatar(null, file, ImageFormat.png));
        try (InputStream in = new URL(me().getAvatar()).openStream()) {
            assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
        }
        Exception[] failure = new Exception[1];
        // A reply with an empty results array must end in onLoadFailed. The anonymous Done keeps
        // the exception, and the wait is on that because its override no longer sets over.
        new AvatarUploadListener(new AsyncRequest(new Done() {
            public void onLoadFailed(Response r, Exception e) {
                failure[0] = e;
            }
        })).onSuccess(new JSONObject("{\"results\":[]}"));
        await(() -> failure[0] != null);
    }
}
