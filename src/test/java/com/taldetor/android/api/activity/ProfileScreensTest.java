/*
 * Drives profile, friend, membox and notification screens against the server that ProfileJobsTest
 * starts, reusing its sign-up, login, logout, waiting and typing helpers. Each test creates fresh
 * accounts, often a second user through otherUser, then steers what UserPublicProfileActivity
 * shows by putting a User under userKey in the session's catalog cache. Server effects are checked
 * through GalleryApi calls and the GalleryHost membox listing, as well as through the screens'
 * public fields. Because sign-up and logout change the shared SessionManager, the order of those
 * helper calls inside each test decides which user a screen acts as.
 */
package com.taldetor.android.api.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldetor.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import garteto.activities.NotificationsFragment;
import garteto.api.FollowController;
import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.SessionManager;
import garteto.gallery.GalleryApi;
import garteto.model.JsonConfig;
import garteto.model.User;
import garteto.util.AccountStorage;
import picsin.server.GalleryHost;

/** Another user's profile, finding friends, logout, memboxes and notifications, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ProfileJobsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        ProfileJobsTest.stopServer();
    }

    static <T extends Activity> T start(Class<T> screen) throws Exception {
        return ProfileJobsTest.start(screen);
    }

    /** Signs up a user, then logs out; returns that user as the server lists it. */
    static User otherUser() throws Exception {
        ProfileJobsTest.signUp();
        // A new User is built from the session user's JSON before logout, so later session changes
        // act on a different object.
        User other = new User(ProfileJobsTest.me().toJson());
        ProfileJobsTest.logout();
        return other;
    }

    /** Uploads a picture as the session user; returns the new item's id. */
    static int upload() throws Exception {
        SessionManager.getInstance().setSettings(new JsonConfig(new JSONObject()));
        // Naming the file by user id gives each uploading user its own cache file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), ProfileJobsTest.me().getId() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The upload's reply carries itemId as a string, which is parsed to the int that the
        // gallery calls take.
        return Integer.parseInt((String) GalleryApi.uploadFile(ProfileJobsTest.me().getApiKey(), "1", "", "mine", "", true, null, photo.getPath(), 0, new JSONObject()).get("itemId"));
    }

    /**
     * Arguments alternate key and value, so with("memboxId", 5, "userId", 7) adds two extras;
     * values must be Serializable, which boxed ints are, and an odd count runs past the array's
     * end.
     */
    static Intent with(Object... pairs) {
        Intent intent = new Intent();
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra((String) pairs[i], (Serializable) pairs[i + 1]);
        }
        return intent;
    }

    /**
     * Unlike start, this neither waits for an authenticated session nor adds extras beyond those
     * in the given intent.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Linear search of the GalleryHost membox list; null when no box has the id.
     */
    static JSONObject membox(int id) throws Exception {
        for (JSONObject box : GalleryHost.listMemboxes()) {
            if (box.getInt("id") == id) {
                return box;
            }
        }
        return null;
    }

    @Test
    public void memboxCreateAddShareManageOpen() throws Exception {
        User friend = otherUser();
        ProfileJobsTest.signUp();
        int me = ProfileJobsTest.me().getId();
        boolean[] done = {false};
        // The new user follows friend; only onLoaded ends the wait, so a failed follow runs out
        // the await limit.
        new FollowController(SessionManager.getInstance(), new LoaderListener() {
            public void onLoaded(Response r) {
                done[0] = true;
            }

            public void onLoadFailed(Response r, Exception e) {
            }
        }).sendFollowRequest(friend);
        ProfileJobsTest.await(() -> done[0]);
        // Putting the session user under userKey makes the public profile screen load this user.
        SessionManager.getInstance().getCatalogCache().put("userKey", ProfileJobsTest.me());
        UserPublicProfileActivity profile = start(UserPublicProfileActivity.class);
        // followingCount reaching 1 confirms the follow; tab3 then lists the followed users, and
        // the first row must carry friend's name.
        ProfileJobsTest.await(() -> profile.followingCount == 1);
        profile.findViewById(R.id.tab3).performClick();
        ProfileJobsTest.await(() -> profile.listView.getCount() == 1);
        assertEquals(friend.getName(), ((TextView) profile.listView.getAdapter().getView(0, null, null).findViewById(R.id.title_view)).getText());

        CreateMemboxActivity create = start(CreateMemboxActivity.class);
        ProfileJobsTest.type(create, R.id.create_membox_name, "Trip" + me);
        assertEquals(Activity.RESULT_OK, ProfileJobsTest.finish(create, R.id.create_membox_save));
        // The loop keeps the id of the last box named Trip plus this user's id, which differs per
        // account; it stays 0 if none matches.
        int box = 0;
        for (JSONObject json : GalleryHost.listMemboxes()) {
            box = json.getString("name").equals("Trip" + me) ? json.getInt("id") : box;
        }
        int item = upload();
        assertTrue(GalleryApi.addItemToMembox(box, me, item));

        // The manage screen is opened directly with the box and owner ids, then the test waits
        // until its membox has loaded.
        MemboxManageActivity manage = open(MemboxManageActivity.class, with("memboxId", box, "userId", me));
        ProfileJobsTest.await(() -> manage.membox != null);
        manage.findViewById(R.id.membox_manage_user_followers).performClick();
        // The followers button starts the share screen for a result; that same intent opens it
        // here, so the extras match.
        Intent sharing = shadowOf(manage).getNextStartedActivityForResult().intent;
        MemboxShareWithActivity share = open(MemboxShareWithActivity.class, sharing);
        ProfileJobsTest.await(() -> share.visibleUsers.size() == 1);
        GridView grid = (GridView) share.findViewById(R.id.share_user_grid);
        // The grid holds exactly one visible user, friend, who is selected before saving; the
        // confirmation dialog is answered with its negative button, and the screen still finishes
        // with RESULT_OK.
        shadowOf(grid).performItemClick(0);
        share.findViewById(R.id.share_save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ProfileJobsTest.await(share::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        // On the server, the box's second user entry is now friend.
        assertEquals(friend.getId().intValue(), membox(box).getJSONArray("users").getJSONObject(1).getInt("user_id"));

        // The share result is passed back to the manage screen before it is renamed and saved;
        // afterwards the box is named Summer and friend is still its second user.
        shadowOf(manage).receiveResult(sharing, Activity.RESULT_OK, shadowOf(share).getResultIntent());
        ProfileJobsTest.type(manage, R.id.membox_manage_message_input, "Summer");
        manage.findViewById(R.id.membox_manage_permission_friends).performClick();
        assertEquals(Activity.RESULT_OK, ProfileJobsTest.finish(manage, R.id.membox_manage_save));
        assertEquals("Summer", membox(box).getString("name"));
        assertEquals(friend.getId().intValue(), membox(box).getJSONArray("users").getJSONObject(1).getInt("user_id"));
        SessionManager.getInstance().getCatalogCache().put("userKey", ProfileJobsTest.me());
        UserPublicProfileActivity own = start(UserPublicProfileActivity.class);
        own.findViewById(R.id.tab2).performClick();
        // The own profile's tab2 is ready once pagerAdapter exists and is the list's adapter; its
        // first row shows the name and item count with two spaces between them.
        ProfileJobsTest.await(() -> own.pagerAdapter != null && own.listView.getAdapter() == own.pagerAdapter);
        View row = own.listView.getAdapter().getView(0, null, own.listView);
        assertEquals("Summer  (1 item)", ((TextView) row.findViewById(R.id.membox_name)).getText().toString());

        MemboxItemsActivity items = open(MemboxItemsActivity.class, with("memboxId", box, "userId", me));
        WebView web = (WebView) items.findViewById(R.id.webview);
        // The items page is a bundled asset; the test waits until the WebView has loaded it.
        ProfileJobsTest.await(() -> "file:///android_asset/membox_items.html".equals(shadowOf(web).getLastLoadedUrl()));
        // The JavaScript interface registered as obj is called directly: asking for request
        // parameters makes the activity load a javascript: URL calling requestMemboxItems with
        // box, owner, true, membox, 60 and false first, and opening an item starts an activity
        // with that itemId.
        App page = (App) shadowOf(web).getJavascriptInterface("obj");
        page.getMemboxItemRequestParams();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:requestMemboxItems('" + box + "','" + me + "',true,'membox','60',false,"));
        page.openMemboxItem(item);
        assertEquals(item, shadowOf(items).getNextStartedActivityForResult().intent.getIntExtra("itemId", 0));
    }

    @Test
    public void notificationsListALikeAndAComment() throws Exception {
        // owner uploads an item, then a second account rates it and comments on it through
        // GalleryApi with its own API key, and owner logs back in.
        String owner = ProfileJobsTest.signUp();
        int ownerId = ProfileJobsTest.me().getId();
        int item = upload();
        ProfileJobsTest.logout();
        ProfileJobsTest.signUp();
        JSONObject fan = ProfileJobsTest.me().getApiKey();
        assertTrue(GalleryApi.rateItem(item, ownerId, fan, 1));
        assertTrue(GalleryApi.commentItem(item, ownerId, fan, "Nice"));
        ProfileJobsTest.logout();
        ProfileJobsTest.login(owner);
        JSONArray older = new JSONArray();
        // Fifty-one read like entries, ids 1 to 51, are stored under si_activities before the
        // panel opens.
        for (int i = 1; i <= 51; i++) {
            older.put(new JSONObject().put("id", i).put("action", "like").put("item_id", item).put("read", true));
        }
        new AccountStorage().saveJsonArray(RuntimeEnvironment.getApplication(), "si_activities", older);

        // A bare FragmentActivity hosts the panel in its content view.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NotificationsFragment panel = new NotificationsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commit();
        // The count view may not exist until the fragment's view is created, hence the null check;
        // it must end up showing 2.
        ProfileJobsTest.await(() -> ((TextView) host.findViewById(R.id.notificationCount)) != null
                && "2".equals(((TextView) host.findViewById(R.id.notificationCount)).getText().toString()));
        ListView list = (ListView) host.findViewById(R.id.notificationsList);
        // The list holds 51 rows, and the last two, at positions 49 and 50, begin with the fan's
        // name and a space.
        assertEquals(51, list.getAdapter().getCount());
        for (int i = 49; i < 51; i++) {
            String row = ((TextView) ((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(0)).getText().toString();
            assertTrue(row, row.startsWith(fan.getString("name") + " "));
        }
        // With owner logged in, the login button is not shown.
        assertFalse(host.findViewById(R.id.buttonLogin).isShown());
        int[] at = new int[2];
        host.findViewById(R.id.btnSettings).getLocationInWindow(at);
        // A down and up pair 5 pixels inside the settings button's top-left corner goes through
        // the window's touch dispatch instead of performClick, and must start
        // SharePreferencesActivity.
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            host.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + 5, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.taldetor.android.preference.SharePreferencesActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownProfileWhileLoggedOutAsksForLoginOnce() throws Exception {
        String login = ProfileJobsTest.signUp();
        ProfileJobsTest.logout();
        // With userKey removed and nobody logged in, setting the screen up must start
        // LoginFragmentActivity for a result exactly once; the second lookup finds nothing
        // further.
        SessionManager.getInstance().getCatalogCache().remove("userKey");
        ActivityController<UserPublicProfileActivity> screen = Robolectric.buildActivity(UserPublicProfileActivity.class,
                with("fbAppId", "x", "fbAppName", "x", "fApiKey", "x", "fApiSecret", "x", "twitterConsumer", "x", "twitterConsumerSecret", "x")).setup();
        Intent signIn = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(LoginFragmentActivity.class.getName(), signIn.getComponent().getClassName());
        assertNull(shadowOf(screen.get()).getNextStartedActivityForResult());
        // The screen is stopped while the login happens, then restarted, given the login result
        // and resumed; it must then show the logged-in user's login name.
        screen.pause().stop();
        ProfileJobsTest.login(login);
        screen.restart();
        shadowOf(screen.get()).receiveResult(signIn, Activity.RESULT_OK, null);
        screen.resume();
        assertEquals(login, ((TextView) screen.get().findViewById(R.id.profileUsername)).getText().toString());
    }

    @Test
    public void followAndUnfollowAnotherUser() throws Exception {
        User other = otherUser();
        ProfileJobsTest.signUp();
        // userKey holds the other user, so the screen shows that profile as seen by the new
        // session user.
        SessionManager.getInstance().getCatalogCache().put("userKey", other);
        UserPublicProfileActivity a = start(UserPublicProfileActivity.class);
        // The wait covers both the user's name and the follower number view being filled, so the 0
        // that follows is the loaded count.
        ProfileJobsTest.await(() -> a.user.getName() != null && ((TextView) a.findViewById(R.id.follower_number)).getText().length() > 0);
        assertEquals("0", ((TextView) a.findViewById(R.id.follower_number)).getText().toString());
        Button follow = (Button) a.findViewById(R.id.followButton);
        follow.performClick();
        ProfileJobsTest.await(() -> a.isFollowing);
        // After following, follower_count reads 1 and the button reads Unfollow; a second screen
        // for the same user must also load as following.
        assertEquals("1", ((TextView) a.findViewById(R.id.follower_count)).getText().toString());
        assertEquals("Unfollow", follow.getText().toString());
        UserPublicProfileActivity again = start(UserPublicProfileActivity.class);
        ProfileJobsTest.await(() -> again.isFollowing);
        assertEquals("Unfollow", ((Button) again.findViewById(R.id.followButton)).getText().toString());
        // Clicking the first screen's button again unfollows and brings follower_count back to 0.
        follow.performClick();
        ProfileJobsTest.await(() -> !a.isFollowing);
        assertEquals("0", ((TextView) a.findViewById(R.id.follower_count)).getText().toString());
    }

    @Test
    public void findAFriendByName() throws Exception {
        User other = otherUser();
        ProfileJobsTest.signUp();
        FindFriendsActivity a = start(FindFriendsActivity.class);
        ProfileJobsTest.type(a, R.id.find_friends_query, other.getUsername());
        a.findViewById(R.id.find_friends_search).performClick();
        // Search results arrive in users, and the first must be the other account.
        ProfileJobsTest.await(() -> a.users.size() > 0);
        assertEquals(other.getId(), a.users.get(0).getId());
        ListView list = (ListView) a.findViewById(R.id.find_friends_list);
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(UserPublicProfileActivity.class.getName(), opened.getComponent().getClassName());
        // Clicking the row opens UserPublicProfileActivity and leaves that user under userKey in
        // the catalog cache, where the profile screen reads it.
        assertEquals(other.getId(), ((User) SessionManager.getInstance().getCatalogCache().get("userKey")).getId());
    }

    @Test
    public void logoutFromTheSettings() throws Exception {
        ProfileJobsTest.signUp();
        ProfileSettingsActivity a = start(ProfileSettingsActivity.class);
        a.findViewById(R.id.api_settingsDisplayName).performClick();
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        // The edit screen is opened with the settings screen's own intent plus a name extra, and
        // the wait is for the session user's name to change.
        UserDisplayNameEditActivity name = open(UserDisplayNameEditActivity.class, new Intent(edit).putExtra("name", "Ann Lee"));
        ProfileJobsTest.await(() -> "Ann Lee".equals(ProfileJobsTest.me().getName()));
        // Its result is relayed back by hand, after which the settings header shows the new name.
        shadowOf(a).receiveResult(edit, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ann Lee", ((TextView) a.findViewById(R.id.api_settings_header_name_text)).getText().toString());
        a.findViewById(R.id.api_settingsLoginName).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProfileJobsTest.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("logout", false));
        assertFalse(ProfileJobsTest.me().isRegistered());
    }
}
