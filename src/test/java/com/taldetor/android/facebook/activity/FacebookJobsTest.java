/*
 * Drives the app's Facebook screens and helpers under Robolectric against a local ApiServer whose
 * FacebookGraph holds users, friendships, posts, albums, photos and likes. startServer runs one
 * server and TLS proxy for the whole class and points the JVM's HTTP proxy settings and the
 * Environment2 base-URL property at it; signIn then adds a new Graph user for each test. Tests
 * build activities, click their views and call await, which pumps the main looper until an
 * asynchronous reply arrives. They then check the Graph's stored nodes, the kept accounts and
 * session, toasts and result intents. keepToken saves a session the way a finished sign-in would,
 * so screens that need a signed-in user can open without one.
 */
package com.taldetor.android.facebook.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;

import com.taldetor.android.R;
import com.taldetor.android.facebook.upload.FacebookChooseAlbumActivity;
import com.taldetor.android.facebook.upload.UploadToFacebookActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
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
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garteto.api.SessionManager;
import garteto.errors.BaseRequestListener;
import garteto.errors.FacebookLoginListener;
import garteto.errors.FacebookSession;
import garteto.errors.GraphRequester;
import garteto.facebook.PhotoUploader;
import garteto.facebook.SessionStore;
import garteto.facebook2.FbAlbumPhotosFragment;
import garteto.facebook2.FriendAlbumsFragment;
import garteto.http.Environment2;
import garteto.intents.IntentUtils;
import garteto.model.JsonConfig;
import garteto.util.AccountStorage;
import garteto.util.ImageSelectionListener;
import picsin.server.ApiServer;
import picsin.server.FacebookGraph;
import picsin.server.PicsinUploads;
import picsin.server.TlsProxy;

/** The Facebook jobs, driven through the app's screens against the replacement's Graph. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's own TLS reaches the replacement's https front

public class FacebookJobsTest {
    /**
     * The app id that extras() puts into every intent as "fbAppId", and that keepToken and
     * tokenFor use to mint and store tokens.
     */
    static final String APP = "4242";
    /**
     * Shared by all tests; created once in startServer and stopped in stopServer.
     */
    static ApiServer server;
    static TlsProxy proxy;
    Context context;
    /**
     * The Graph id of the user added in signIn; likeCheckTellsLikedFromNotLiked reassigns it
     * partway through.
     */
    String me;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(0).start();
        // Sends HTTPS traffic for the two Facebook hosts to the local server's port; install()
        // returns the proxy so stopServer can stop it.
        proxy = new TlsProxy(Integer.parseInt(server.getBaseUrl().replaceAll(".*:", "")), "graph.facebook.com", "api.facebook.com").install();
        // Plain HTTP requests from the app go through the local server, which acts as their proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.getBaseUrl().replaceAll(".*:", ""));
        System.setProperty(Environment2.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Clears every proxy setting so later test classes in the same JVM connect directly;
        // clearing a property that was never set does nothing.
        for (String setting : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(setting);
        }
        // The proxy forwards to the server, so it is stopped first.
        proxy.stop();
        server.stop();
    }

    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        // signInAs makes any sign-in a screen starts end as this user; test 130 expects the new
        // account's userId to equal me.
        me = FacebookGraph.addUser("Ann Tester", "ann@example.com");
        FacebookGraph.signInAs(me);
    }

    /** Stores a session for the user, as a finished sign-in leaves it. */
    void keepToken(String user) {
        // The token is the one the Graph issues for this user and APP, so Graph calls made with
        // the saved session act as that user.
        FacebookSession session = new FacebookSession(APP);
        session.setAccessToken(FacebookGraph.tokenFor(user, APP));
        SessionStore.saveSession(session, context);
    }

    /**
     * Each round runs the looper's posted callbacks, then sleeps 10 ms so background threads can
     * reply; after 1000 failed checks (at least 10 s of sleeping) the test fails with "no reply".
     */
    static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("no reply", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Every call writes the same cache file, so a later call overwrites the picture an earlier one
     * made.
     */
    File photo() throws Exception {
        File file = new File(context.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // The bitmap is blank; tests only compare the file's bytes with what the Graph or upload
        // store received.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /**
     * pairs alternate key and value, so extras("path", "p", "userId", "u") yields fbAppId, path
     * and userId extras; an odd count makes pairs[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    static Intent extras(String... pairs) {
        Intent intent = new Intent().putExtra("fbAppId", APP);
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        return intent;
    }

    @Test
    public void connectingAnAccountKeepsItsToken() throws Exception {
        // Clicking add-account runs the sign-in against the Graph, and the new account is written
        // to "fbAccounts" only when that reply arrives.
        FacebookShowAccountsActivity screen = Robolectric.buildActivity(FacebookShowAccountsActivity.class, extras()).setup().get();
        screen.findViewById(R.id.fb_add_account).performClick();
        await(() -> new AccountStorage().loadJsonArray(context, "fbAccounts", new JSONArray()).length() == 1);

        // A null default is fine here because the await above already saw one stored entry.
        JSONObject account = new AccountStorage().loadJsonArray(context, "fbAccounts", null).getJSONObject(0);
        assertEquals(me, account.getString("userId"));
        assertEquals("ann@example.com", account.getString("userEmail"));
        // The session kept by sign-in must hold the same token as the stored account.
        FacebookSession kept = new FacebookSession(APP);
        assertTrue(SessionStore.restoreSession(kept, context));
        assertEquals(account.getString("accessToken"), kept.getAccessToken());
    }

    @Test
    public void wallPostCarriesTheUploadedPhoto() throws Exception {
        keepToken(me);
        SessionManager.getInstance().setSettings(new JsonConfig(new JSONObject()));
        File photo = photo();
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // The share starts an activity for result from the editor; that intent, with fbAppId
        // added, becomes the panel's start intent.
        IntentUtils.shareToFacebook(photo.getPath(), 1231, "Photo", editor);
        FacebookMainActivity panel = Robolectric.buildActivity(FacebookMainActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent.putExtra("fbAppId", APP)).setup().get();
        // peek leaves the started intent in place, so the getNextStartedActivityForResult on the
        // next line still returns it.
        await(() -> shadowOf(panel).peekNextStartedActivityForResult() != null);
        Activity screen = Robolectric.buildActivity(FacebookWallPostActivity.class, shadowOf(panel).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) screen.findViewById(R.id.tit_message)).setText("At the beach");
        screen.findViewById(R.id.post_button).performClick();
        // The wall-post screen finishes only after the post call completes.
        await(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JSONObject post = FacebookGraph.list("post", me).get(0).fields;
        String picture = post.getString("picture");
        // The part of the URL from "picsin/" on is the upload store's key, so
        // ".../ups/data/picsin/a.jpg" is looked up as "picsin/a.jpg" and its bytes must equal the
        // file's.
        assertTrue(picture, picture.startsWith("http://picsin.com/ups/data/picsin/"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), PicsinUploads.images.get(picture.substring(picture.indexOf("picsin/"))));
        // Only a prefix is checked, because the stored message may hold more than the typed text.
        assertTrue(post.getString("message").startsWith("At the beach"));

        // This screen is built straight from extras, not through the panel, to drive the failure
        // path.
        FacebookWallPostActivity failing = Robolectric.buildActivity(FacebookWallPostActivity.class,
                extras("path", photo.getPath(), "appName", "picsin", "userId", me, "userName", "Ann Tester")).setup().get();
        // Setup has already read the path; only the click that follows meets the missing file.
        assertTrue(photo.delete()); // the picture is gone before it is uploaded
        failing.findViewById(R.id.post_button).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.com_social_server_error), ShadowToast.getTextOfLatestToast());
        assertFalse(failing.progressDialog.isShowing());
        // The failed attempt must not add a second post to the feed.
        assertEquals(1, FacebookGraph.list("post", me).size());
        // Without the reset, the await below would see the earlier toast at once instead of
        // waiting for a new one.
        ShadowToast.reset();
        failing.onActivityResult(16, Activity.RESULT_OK, null); // back from sign-in, the gallery upload fails too
        await(() -> failing.isFinishing() && ShadowToast.getTextOfLatestToast() != null);
        // Even when the gallery upload fails, the screen finishes with RESULT_OK and shows the
        // server-error toast.
        assertEquals(Activity.RESULT_OK, shadowOf(failing).getResultCode());
        assertEquals(context.getString(R.string.com_social_server_error), ShadowToast.getTextOfLatestToast());
    }

    /** Picks a friend in the friends screen the tag screen opened, as the friends page reports a tap. */
    void tagFriend(FacebookTagPhotoActivity tagger, String friend, String name) throws Exception {
        // The tag button starts the friends screen for result; its intent builds that screen
        // below.
        tagger.findViewById(R.id.fb_tag_photo).performClick();
        Intent pick = shadowOf(tagger).getNextStartedActivityForResult().intent;
        FacebookFriendsActivity friends = Robolectric.buildActivity(FacebookFriendsActivity.class, pick).setup().get();
        // friends stays null until the friend list reply has been handled.
        await(() -> friends.friends != null);
        assertTrue(friends.friends.toString().contains(name));
        // JsBridge's onClick is what the friends page calls on a tap, and it sets the friends
        // screen's result.
        new JsBridge(friends).onClick(friend, name);
        // Hands the friends screen's result back to the tag screen as onActivityResult would.
        shadowOf(tagger).receiveResult(pick, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
    }

    @Test
    public void uploadIntoANewAlbumWithTwoTaggedFriends() throws Exception {
        String bo = FacebookGraph.addUser("Bo Friend", "bo@example.com");
        String cy = FacebookGraph.addUser("Cy Friend", "cy@example.com");
        FacebookGraph.befriend(me, bo);
        FacebookGraph.befriend(me, cy);
        // No session has been kept yet, so loading friends fails with load_error_msg1 and the
        // progress dialog must close.
        FacebookFriendsActivity signedOut = Robolectric.buildActivity(FacebookFriendsActivity.class, extras()).setup().get();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.load_error_msg1), ShadowToast.getTextOfLatestToast());
        assertFalse(signedOut.progressDialog.isShowing());
        // Cleared so later toast checks see only new toasts.
        ShadowToast.reset();
        keepToken(me);
        File photo = photo();

        FacebookChooseAlbumActivity chooser = Robolectric.buildActivity(FacebookChooseAlbumActivity.class,
                extras("userId", me, "fbAppName", "PicsIn")).setup().get();
        // The add-album button opens a dialog whose name and description fields feed the album
        // created on the positive button.
        chooser.findViewById(R.id.addalbumbutton).performClick();
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.chdialog_name)).setText("Trip");
        ((EditText) create.findViewById(R.id.chdialog_desc)).setText("Summer");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(chooser::isFinishing);
        // The chooser puts the new album's id and name into its own intent before finishing, so
        // they are read back from getIntent().
        String album = chooser.getIntent().getStringExtra("currentAlbumId");
        assertEquals("Trip", chooser.getIntent().getStringExtra("currentAlbumName"));

        FacebookTagPhotoActivity tagger = Robolectric.buildActivity(FacebookTagPhotoActivity.class,
                extras("photoTags", "[]", "path", photo.getPath(), "userId", me, "userName", "Ann Tester")).setup().get();
        tagFriend(tagger, bo, "Bo Friend");
        tagFriend(tagger, cy, "Cy Friend");
        tagger.findViewById(R.id.fb_tag_save).performClick();
        // photoTags holds the tags gathered over both tagFriend calls.
        String tags = shadowOf(tagger).getResultIntent().getStringExtra("photoTags");

        // The job file the upload screen writes, as the upload runner reads it.
        JSONObject params = new JSONObject().put("uploadedImagePath", photo.getPath()).put("uploadedImageCaption", "Us")
                .put("uploadedImageTags", tags).put("currentAlbumId", album).put("currentAlbumName", "Trip").put("fbAppName", "PicsIn")
                .put("accessToken", FacebookGraph.tokenFor(me, APP));
        // uploadViaGraph returns null on failure, so a non-null result means the Graph accepted
        // the photo.
        assertNotNull(PhotoUploader.uploadViaGraph(context, new JSONObject().put("uploadSocialType", 0).put("uploadParams", params)));

        List<FacebookGraph.Node> photos = FacebookGraph.list("photo", album);
        assertEquals(1, photos.size());
        // Tags keep the order the friends were tagged in.
        assertEquals(List.of(bo, cy), photos.get(0).tags);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), photos.get(0).data);

        Activity upload = Robolectric.buildActivity(UploadToFacebookActivity.class, extras("path", photo.getPath(), "fbAppName", "PicsIn", "userId", me, "userName", "Ann Tester")).setup().get();
        // The screen was set up with the path, so only the click sees the missing file and shows
        // share_error.
        assertTrue(photo.delete()); // the picture is gone before the upload is queued
        upload.findViewById(R.id.upload_button).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.share_error), ShadowToast.getTextOfLatestToast());
    }

    /** A host for the panel's fragments that keeps the photo the user picks. */
    public static class Host extends FragmentActivity implements ImageSelectionListener {
        /**
         * The path of the last image a fragment reported as selected.
         */
        String picked;

        public void onImageSelected(String path, boolean isUrl, String[] urls, String[] thumbUrls, int index) {
            picked = path;
        }

        /**
         * These callbacks do nothing; the tests only read the fragments' web views.
         */
        public void showProgressDialog(String title, String message, boolean cancelable) {
        }

        public void dismissProgressDialog() {
        }

        public void onLoadingStarted() {
        }

        public void showContent() {
        }

        public void showError() {
        }

        public void onFragmentResult(int code) {
        }

        public void onFragmentError(int code) {
        }

        public void onFragmentCancel(int code) {
        }

        public void onFragmentUpdate(int code) {
        }
    }

    /**
     * Builds a Host from the intent, adds the fragment under the content view, waits until the
     * fragment's web view has loaded data and returns that HTML; pages loaded with a base URL are
     * not seen here.
     */
    String shown(Intent intent, Fragment fragment, int webView) throws Exception {
        Host host = Robolectric.buildActivity(Host.class, intent).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        await(() -> fragment.getView() != null && shadowOf((android.webkit.WebView) fragment.getView().findViewById(webView)).getLastLoadData() != null);
        return shadowOf((android.webkit.WebView) fragment.getView().findViewById(webView)).getLastLoadData().data;
    }

    @Test
    public void friendsAlbumsAndAnAlbumsPhotos() throws Exception {
        String bo = FacebookGraph.addUser("Bo Friend", "bo@example.com");
        FacebookGraph.befriend(me, bo);
        // The album and upload below run as bo, whose album the friend screens later show.
        keepToken(bo);
        FacebookChooseAlbumActivity chooser = Robolectric.buildActivity(FacebookChooseAlbumActivity.class,
                extras("userId", bo, "fbAppName", "PicsIn")).setup().get();
        // createAlbum is called directly, skipping the dialog used in the test above.
        chooser.createAlbum("Bo trip", "");
        await(chooser::isFinishing);
        String album = chooser.getIntent().getStringExtra("currentAlbumId");
        File photo = photo();
        JSONObject params = new JSONObject().put("uploadedImagePath", photo.getPath()).put("uploadedImageCaption", "Sea")
                .put("uploadedImageTags", "[]").put("currentAlbumId", album).put("currentAlbumName", "Bo trip").put("fbAppName", "PicsIn")
                .put("accessToken", FacebookGraph.tokenFor(bo, APP));
        // No uploadSocialType is given here, unlike the call in the test above.
        PhotoUploader.uploadViaGraph(context, new JSONObject().put("uploadParams", params));
        // From here on the kept session is me's, so the screens below look at bo as a friend.
        keepToken(me);

        FacebookFriendsActivity friends = Robolectric.buildActivity(FacebookFriendsActivity.class, extras()).setup().get();
        await(() -> friends.friends != null);
        // bo is me's only friend, so he is the first entry.
        assertEquals(bo, friends.friends.getJSONObject(0).getString("uid"));

        String albums = shown(extras("fbFriendId", bo, "fbSelectedFriendName", "Bo Friend", "fbSelectedFriendImageUrl", ""),
                new FriendAlbumsFragment(), R.id.fb2_wv_friends_albums_4_js);
        assertTrue(albums, albums.contains("Bo trip"));

        String photos = shown(extras("fbFriendAlbumId", album, "fbFriendAlbumName", "Bo trip"), new FbAlbumPhotosFragment(), R.id.friendContactWebView);
        // The photo's source URL, as the Graph stored it, must appear in the album page.
        assertTrue(photos, photos.contains(FacebookGraph.list("photo", album).get(0).fields.getString("source")));
    }

    /**
     * Optionally makes me like APP, then runs the like check and waits for either callback; only
     * success is accepted, and "like" must read "true" or "false" to match.
     */
    void checkLike(boolean liked) throws Exception {
        if (liked) {
            FacebookGraph.like(me, APP);
        }
        keepToken(me);
        // heard[0] is set on success and heard[1] on failure, as recorder defines.
        boolean[] heard = new boolean[2];
        FacebookCheckAppLike check = new FacebookCheckAppLike(Robolectric.buildActivity(Activity.class).setup().get(), APP);
        check.setCallback(recorder(heard));
        check.checkAppLike();
        await(() -> heard[0] || heard[1]);
        assertTrue(heard[0]);
        assertEquals(String.valueOf(liked), check.getResult().getString("like"));
    }

    /** A callback that sets heard[0] on success and heard[1] on failure. */
    static FacebookLoginListener recorder(boolean[] heard) {
        return new FacebookLoginListener() {
            public void onSuccess() {
                heard[0] = true;
            }

            public void onFailure() {
                heard[1] = true;
            }
        };
    }

    @Test
    public void friendlessAccountStaysStored() throws Exception {
        String token = FacebookGraph.tokenFor(me, APP);
        // Stores exactly one account holding me's token; me was added in signIn with no friends.
        new AccountStorage().saveJsonArray(context, "fbAccounts", new JSONArray().put(new JSONObject().put("userId", me).put("accessToken", token)));
        boolean[] heard = new boolean[2];
        FacebookGetRandomFriends friends = new FacebookGetRandomFriends(Robolectric.buildActivity(Activity.class).setup().get(), APP, token, true);
        friends.setCallback(recorder(heard));
        // The checks follow without an await, so they need fetchFriends to have finished on
        // return.
        friends.fetchFriends();
        // The account must stay stored even though the friend list comes back empty.
        assertEquals(1, new AccountStorage().loadJsonArray(context, "fbAccounts", null).length());
        assertTrue(heard[0]);
        assertEquals(0, friends.getResult().getJSONArray("friends").length());
    }

    @Test
    public void profileWithoutEmailStillShowsTheAccounts() throws Exception {
        // A user added with a null email.
        String eve = FacebookGraph.addUser("Eve Nomail", null);
        keepToken(eve);
        FacebookShowAccountsActivity screen = Robolectric.buildActivity(FacebookShowAccountsActivity.class, extras()).setup().get();
        // The screen opens with a progress dialog; the click waits until it has closed.
        await(() -> !screen.progressDialog.isShowing());
        // The next sign-in ends as eve, whose profile has no email, and the screen must show
        // encountered_mobile_error.
        FacebookGraph.signInAs(eve);
        screen.findViewById(R.id.fb_add_account).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.encountered_mobile_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeCheckTellsLikedFromNotLiked() throws Exception {
        checkLike(false);
        // The liked check runs for a new user, so checkLike's keepToken and like apply to that
        // user.
        me = FacebookGraph.addUser("Dee Liker", "dee@example.com");
        checkLike(true);
    }

    @Test
    public void logoutLocallyForgetsSessionAndAccounts() throws Exception {
        keepToken(me);
        new AccountStorage().saveJsonArray(context, "fbAccounts", new JSONArray().put(new JSONObject().put("userId", me)));
        // The logout screen does its work and finishes during setup, so no await is needed.
        Activity screen = Robolectric.buildActivity(FacebookLogoutLocallyActivity.class).setup().get();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(0, new AccountStorage().loadJsonArray(context, "fbAccounts", null).length());
        // restoreSession returns false once no session is stored.
        assertFalse(SessionStore.restoreSession(new FacebookSession(APP), context));
    }

    FacebookMainActivity panel(String method) {
        // The "method" extra selects what the panel does, such as "fbConnect" or "main".
        return Robolectric.buildActivity(FacebookMainActivity.class, extras("method", method)).setup().get();
    }

    /** Waits until the panel's page shows text, and returns the page. */
    String page(Activity panel, String text) throws Exception {
        // An array so the lambda can hand the latest HTML back out.
        String[] html = new String[1];
        await(() -> {
            WebView view = (WebView) panel.findViewById(R.id.web_view);
            // Prefers HTML loaded with a base URL, falls back to plain loaded data, and uses ""
            // while the web view is missing or has loaded nothing.
            html[0] = view == null || shadowOf(view).getLastLoadDataWithBaseURL() == null ? (view == null || shadowOf(view).getLastLoadData() == null ? ""
                    : shadowOf(view).getLastLoadData().data) : shadowOf(view).getLastLoadDataWithBaseURL().data;
            return html[0].contains(text);
        });
        return html[0];
    }

    @Test
    public void connectReturnsANewKeptToken() throws Exception {
        // With "fbConnect" the panel signs in and finishes by itself.
        FacebookMainActivity panel = panel("fbConnect");
        await(panel::isFinishing);
        Intent result = shadowOf(panel).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(panel).getResultCode());
        assertEquals(me, result.getStringExtra("userId"));
        assertTrue(result.getBooleanExtra("newToken", false));
        // The returned token must be the one kept in the first stored account.
        assertEquals(result.getStringExtra("accessToken"),
                new AccountStorage().loadJsonArray(context, "fbAccounts", new JSONArray()).getJSONObject(0).getString("accessToken"));
    }

    @Test
    public void albumsTabThenNewsFeed() throws Exception {
        String bo = FacebookGraph.addUser("Bo Friend", "bo@example.com");
        FacebookGraph.befriend(me, bo);
        FacebookSession boSession = new FacebookSession(APP);
        boSession.setAccessToken(FacebookGraph.tokenFor(bo, APP));
        Bundle post = new Bundle();
        post.putString("picture", "http://picsin.com/ups/data/picsin/boat_s.jpg");
        post.putString("link", "http://picsin.com/items/7");
        boolean[] posted = new boolean[1];
        // bo posts a picture and link to his own feed through GraphRequester; the listener flips
        // posted when the reply arrives.
        new GraphRequester(boSession).request("me/feed", post, "POST", new BaseRequestListener() {
            public void onComplete(String response, Object state) {
                posted[0] = true;
            }
        }, null);
        keepToken(me);
        FacebookChooseAlbumActivity chooser = Robolectric.buildActivity(FacebookChooseAlbumActivity.class,
                extras("userId", me, "fbAppName", "PicsIn")).setup().get();
        chooser.createAlbum("Trip", "");
        // Waits for both the album creation and bo's post before opening the panel.
        await(() -> chooser.isFinishing() && posted[0]);

        FacebookMainActivity panel = panel("main");
        // The main page's albums tab must list the album "Trip".
        page(panel, "Trip");
        panel.findViewById(R.id.tabItem_4).performClick();
        // The posted picture ends in "_s.jpg", yet the news feed tab is expected to show the
        // "_n.jpg" name of the same file.
        page(panel, "boat_n.jpg");
    }
}
