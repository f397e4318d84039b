/*
 * Shows one user's public profile with four tabs: gallery, info, memboxes and shares. onCreate
 * reads the launch extras, builds the shared progress dialog and sets the layout. It then calls
 * checkUserSession, which picks the profile user and may send the viewer to a login, login-name or
 * terms screen; only when that passes does bindButtons build the view flipper and wire the tabs.
 * onStart and onResume call loadProfile, which fills the header, starts background loaders and
 * switches to the tab stored in mode. onActivityResult reacts to the request codes 112 to 119 and
 * to result code 4540, reloading the profile or finishing.
 */
package com.taldetor.android.api.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;
import com.taldetor.android.activity.BaseActivity;
import com.taldetor.android.gallery.activity.GalleryView;

import java.util.ArrayList;
import java.util.HashMap;

import garteto.gallery.GalleryApi;
import garteto.launcher.AdConfig;
import garteto.launcher.PicsInPhotoLauncher;
import garteto.social.Group;
import garteto.social.Member;
import garteto.model.User;
import garteto.api.ListResponse;
import garteto.api.SessionManager;
import garteto.api.UserProfileRequest;
import garteto.util.AccountStorage;
import garteto.util.ActivityHelper;
import garteto.util.ActivityHelper2;
import garteto.util.DialogUtils;

import org.json.JSONArray;

/**
 * Fields without the private modifier can be read by the listener, thread and runnable classes in
 * this package, each of which is given this activity in its constructor.
 */
public class UserPublicProfileActivity extends BaseActivity {
    static String TAG = UserPublicProfileActivity.class.getSimpleName() + " - ";

    /**
     * These are child indices inside viewFlipper, so they hold only while setupFlipper adds the
     * list, gallery and message views in exactly this order.
     */
    private static int VIEW_LIST = 0;
    private static int VIEW_GALLERY = 1;
    private static int VIEW_MESSAGE = 2;

    /**
     * Set from the "from" extra; when it names this class, onResume reloads the profile and
     * addMenuItems leaves out the go-to-my-profile item.
     */
    private Class callerClass = null;

    /**
     * The profile being shown, filled in by checkUserSession and replaced with the session user
     * after the login, settings and name-edit results.
     */
    User user = null;

    private ViewFlipper viewFlipper = null;
    ListView listView = null;
    UserPublicItemsAdapter listAdapter = null;
    UserPublicProfileAdapter pagerAdapter = null;
    private ArrayList pendingItems = new ArrayList();

    /**
     * showMemboxes and showShares both wrap this same list in a new UserPublicItemsAdapter, so the
     * two tabs share one list instance.
     */
    ArrayList items = new ArrayList();
    private ArrayList selectedItems = new ArrayList();
    /**
     * Replaced on each loadMemboxes call by the "memboxList" entry of the result map;
     * hasMemboxItem indexes into it by position.
     */
    ArrayList memboxes = new ArrayList();

    int itemCount = 0;
    int currentPage = 0;

    /**
     * Chooses the unfollow or follow label in setupOtherButton.
     */
    boolean isFollowing = false;
    boolean isLoaded = false;

    private String fbAppId = null;
    private View tabGallery;
    private View tabMemboxes;
    private View tabShares;
    private View tabInfo;
    private View infoPanel;
    private View addPanel;
    private View editButton;

    /**
     * Set to true by checkUserSession and loadProfile when the shown user's id equals the session
     * user's id; it gates the edit button, the add panel and the menu items.
     */
    boolean isOwnProfile = false;

    ProgressDialog progressDialog;

    /**
     * Tab modes read by loadProfile's switch; refreshContent and onActivityResult compare mode
     * with the literal 0, which is MODE_GALLERY.
     */
    private final int MODE_GALLERY = 0;
    private final int MODE_INFO = 1;
    private final int MODE_MEMBOXES = 2;
    private final int MODE_SHARES = 3;

    int mode = MODE_GALLERY;

    Intent intent = null;
    GalleryView galleryView = null;
    SharedPreferences prefs;

    private int lastRequest;
    private String fbAppName;
    private String fApiKey;
    private String fApiSecret;
    /**
     * This and the neighbouring strings are copied from the launch extras in readIntentExtras and
     * forwarded unchanged to GalleryView setters in initGallery or to ShareHelper.share.
     */
    private String twitterConsumer;
    private String twitterConsumerSecret;

    private String dropboxConsumerKey;
    private String dropboxConsumerSecret;
    private String foursquareClientId;
    private String foursquareClientSecret;

    private String appUid;
    private String appType;
    private String appPackage;
    private String appGalleryName;
    private String subject;
    private String body;
    private String subFolderName;

    /**
     * Defaults to 1 in the constructor and is changed only when the launch intent carries an
     * "orientation" extra.
     */
    private int orientation;
    private boolean showContactIcon;
    /**
     * Used only on logout, to overwrite the saved "si_activities" and "si_fb_activities" arrays
     * with null.
     */
    private final AccountStorage activityStore;
    /**
     * Starts at 1; passed to GalleryApi.getUserMemboxes, and showInfo shows the add panel only
     * while it is 1 on the viewer's own profile.
     */
    int memboxFilter;
    /**
     * showMemboxes sends the followings request only when this is above 0; otherwise it shows the
     * empty-list message.
     */
    int followingCount;
    int followersCount;
    boolean followsYou;
    final ProfileHeader headerView = new ProfileHeader(this);

    /**
     * These defaults survive whenever the launch intent lacks the matching extra, because
     * readIntentExtras only overwrites a field after hasExtra succeeds.
     */
    public UserPublicProfileActivity() {
        appUid = null;
        appType = null;
        appPackage = null;
        appGalleryName = null;
        subject = null;
        body = null;
        subFolderName = null;
        orientation = 1;
        showContactIcon = true;
        activityStore = new AccountStorage();
        memboxFilter = 1;
    }

    @Override
    public void onCreate(Bundle bundle) {
        ActivityHelper2.removeTitle(activity);
        ActivityHelper2.setFullscreen(activity);
        super.onCreate(bundle);
        // The same Intent object is reused and changed by openMembox, openLogin and the other open
        // methods, so extras put for one launch stay on it for later ones.
        intent = this.getIntent();
        new BackgroundTask(this).start();
        // Must run before bindButtons, because bindButtons leads to setupFlipper and initGallery,
        // which copy these fields into the GalleryView.
        readIntentExtras();
        // A single dialog object shared by every load in this activity; it is shown and dismissed
        // through DialogUtils.
        progressDialog = new ProgressDialog(UserPublicProfileActivity.this);
        progressDialog.setMessage(this.getString(R.string.str_some_message));

        progressDialog.setCancelable(true);

        // The layout has to be set before any findViewById below returns views.
        setContentView(R.layout.user_public_layout);

        addPanel = (View) this.findViewById(R.id.addButton);

        // Wired even when the session check fails, so the login button works before the rest of
        // the screen is bound.
        this.findViewById(R.id.loginButton).setOnClickListener(new UserLoadCallback(UserPublicProfileActivity.this));
        // When the check fails, a login, name-edit or terms screen has already been launched; the
        // 112 and 114 results call bindButtons later.
        if (checkUserSession()) {
            bindButtons();
        }
    }

    @Override
    protected void onDestroy() {
        // galleryView stays null if the session check failed and bindButtons never ran, so the
        // null check guards clearWebView.
        if (galleryView != null) {
            galleryView.clearWebView();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // tabGallery is set only by bindButtons, so loadProfile, whose tab methods touch the tab
        // views, is skipped until the screen has been bound.
        if (tabGallery != null && checkUserSession()) {
            loadProfile();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on resume only when this screen was opened from another instance of this
        // activity, as in the go-to-my-profile menu path.
        if (callerClass != null && callerClass.getName().equals(UserPublicProfileActivity.class.getName())
                && checkUserSession()) {
            loadProfile();
        }
    }

    /**
     * Does nothing on the viewer's own profile. Otherwise it refetches items only when forceReload
     * is true and the gallery tab is active. The warning is empty while the
     * "enable_safe_content_key" preference is true (its default), and it is the unsafe-content
     * string when that preference is false.
     */
    void refreshContent(final boolean forceReload) {
        if (isOwnProfile) {
            return;
        }

        final String warningMessage = prefs.getBoolean("enable_safe_content_key", true) ? "" : getString(R.string.social_unsafeWarning);
        if (forceReload && mode == 0) {
            fetchItems();
            runOnUiThread(new NoNetworkNotifier(this, warningMessage));
        }
    }

    /**
     * Picks the profile user, preferring the catalog cache entry "userKey" and falling back to the
     * session user. It returns false with no user, or, on the viewer's own profile, when the
     * account is unregistered, its username starts with "player_", or the tracker JSON lacks
     * "terms_agreed" set to true. Each false return first opens the screen that resolves it. For
     * example, viewing one's own profile as "player_42" opens the login-name editor with request
     * 114.
     */
    private boolean checkUserSession() {
        if (user == null) {
            user = SessionManager.getInstance().getCatalogCache().get("userKey") == null ? SessionManager.getInstance().getUser()
                    : (User) SessionManager.getInstance().getCatalogCache().get("userKey");
        }
        if (user == null) {
            AppLog.error(TAG, "No user provided as a parameter in Taldetor.getSession().getSessionMap().get(USER_KEY)");
            openLogin();
            return false;
        }
        // Compared with equals, so ids are matched by value rather than by reference.
        if (user.getId().equals(SessionManager.getInstance().getUser().getId())) {
            this.isOwnProfile = true;
        }

        if (isOwnProfile) {
            if (!SessionManager.getInstance().getUser().isRegistered()) {
                AppLog.error(TAG, "User is not registered!");
                openLogin();
                return false;
            } else if (SessionManager.getInstance().getUser().getUsername()
                    .startsWith("player_")) {

                AppLog.error(TAG, "User Login name is invalid!");
                openLoginNameEdit();

                return false;
            } else if (SessionManager.getInstance().getTracker() != null
                    && !SessionManager.getInstance().getTracker().getJson().optBoolean("terms_agreed", false)) {
                AppLog.error(TAG, "User Login name is invalid!");
                openTermsAgreement();
                return false;
            }
        }

        return true;
    }

    /**
     * Reads the user again from the cache entry "userKey", with the session user as fallback,
     * instead of using the user field. It then pushes each stored launch string into a GalleryView
     * setter as-is.
     */
    private void initGallery() {
        final User user = (User) SessionManager.getInstance().getCatalogCache().get("userKey") == null ? SessionManager.getInstance().getUser()
                : (User) SessionManager.getInstance().getCatalogCache().get("userKey");
        this.galleryView = new GalleryView(this.activity, user);
        this.galleryView.setTitle(fbAppId);
        this.galleryView.setDescription(fbAppName);
        this.galleryView.setImageUrl(fApiKey);
        this.galleryView.setAuthorName(fApiSecret);
        this.galleryView.setAuthorUrl(twitterConsumer);
        this.galleryView.setThumbnailUrl(twitterConsumerSecret);
        this.galleryView.setDateText(dropboxConsumerKey);
        this.galleryView.setSourceName(dropboxConsumerSecret);
        this.galleryView.setTypeName(foursquareClientId);
        this.galleryView.setTagName(foursquareClientSecret);
        this.galleryView.setSortKey(appGalleryName);
        this.galleryView.setFilterText(subject);
        this.galleryView.setSearchText(body);
        this.galleryView.setNextPageUrl(subFolderName);
        this.galleryView.setOrientation(orientation);
        this.galleryView.setAutoRefresh(showContactIcon);
    }

    /**
     * UiRefreshTask is assigned to the ViewFlipper field, so it is a ViewFlipper; it is attached
     * to the galleryFlipper container from the layout.
     */
    private void setupFlipper() {

        final ViewGroup viewGroup = (ViewGroup) this.findViewById(R.id.galleryFlipper);

        this.viewFlipper = new UiRefreshTask(this, this);
        viewGroup.addView(this.viewFlipper);

        this.listView = new ListView(this);
        // Clearing the divider and setting its height to 0 draws rows with no separator lines.
        this.listView.setDivider(null);
        this.listView.setDividerHeight(0);
        this.viewFlipper.addView(listView, VIEW_LIST);

        // GalleryView
        this.initGallery();
        // initGallery must run before this line, because addView needs a non-null galleryView.
        this.viewFlipper.addView(this.galleryView, VIEW_GALLERY);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; its messageText view is later found through the activity's
        // findViewById once it is attached to the flipper.
        this.viewFlipper.addView(inflater.inflate(R.layout.message, null), VIEW_MESSAGE);
    }

    /**
     * Runs from onCreate and again after the 112 and 114 results; the null check keeps repeat
     * calls from adding a second flipper, while the listeners are simply replaced.
     */
    private void bindButtons() {
        if (viewFlipper == null) {
            setupFlipper();
        }

        infoPanel = findViewById(R.id.infoPanel);
        infoPanel.setVisibility(View.GONE);

        findViewById(R.id.logoutButton).setOnClickListener(new ItemsLoadThread(this));
        findViewById(R.id.refreshButton).setOnClickListener(new TabSwitchClickListener(this));
        findViewById(R.id.addMemboxButton).setOnClickListener(new CreateMemboxClickListener(this));
        editButton = (View) this.findViewById(R.id.profileRefreshButton);
        editButton.setOnClickListener(new ProfileRefreshClickListener(this));
        // isOwnProfile has already been set by checkUserSession at this point, so the edit button
        // and logo2 appear only on the viewer's own profile.
        editButton.setVisibility(isOwnProfile ? View.VISIBLE : View.GONE);
        ((View) this.findViewById(R.id.logo2)).setVisibility(isOwnProfile ? View.VISIBLE : View.GONE);
        ((View) this.findViewById(R.id.cameraButton)).setOnClickListener(new CameraLaunchClickListener(this));

        // Tab 1
        tabGallery = (View) findViewById(R.id.tab1);
        tabGallery.setOnClickListener(new TabAllClickListener(this));

        // Tab 2
        tabInfo = (View) findViewById(R.id.tab2);
        tabInfo.setOnClickListener(new TabFirstClickListener(this));

        // Tab 3
        tabMemboxes = (View) findViewById(R.id.tab3);
        tabMemboxes.setOnClickListener(new TabSecondClickListener(this));

        // Tab 4
        tabShares = (View) findViewById(R.id.tab4);
        tabShares.setOnClickListener(new TabThirdClickListener(this));
    }

    /**
     * Does nothing without a user. It builds the flipper and gallery if needed, points the gallery
     * at the user, sets up the follow button, fills the name fields, starts the picture, membox
     * and follow loads, and then shows the tab stored in mode.
     */
    private void loadProfile() {
        if (user == null) {
            return;
        }
        if (viewFlipper == null) {
            setupFlipper();
        }
        if (galleryView == null) {
            this.initGallery();
        }
        galleryView.setUser(user);

        // Checked again here because onActivityResult may have replaced user since the last
        // session check.
        if (user.getId().equals(SessionManager.getInstance().getUser().getId())) {
            this.isOwnProfile = true;
        }

        if (isOwnProfile) {
            setupOwnerButton();
        } else {
            setupOtherButton();
        }

        ((TextView) findViewById(R.id.profileName)).setText(user.getName());
        ((TextView) findViewById(R.id.profileUsername)).setText(user.getUsername());

        new ProfilePictureLoadThread(this).start();

        // ProfileLoadCallback receives the result of requestFollow below.
        final UserProfileRequest req = new UserProfileRequest(new ProfileLoadCallback(this));

        fetchUserInfo();
        // The dialog is shown before the follow request; in gallery mode selectGalleryTab
        // dismisses it again.
        DialogUtils.showProgressDialog(activity, progressDialog);
        req.requestFollow(user);

        // Any value of mode other than the four constants leaves the current flipper child and tab
        // styling unchanged.
        switch (mode) {
            case MODE_GALLERY:
                fetchItems();
                showGallery();
                break;
            case MODE_INFO:
                showInfo();
                break;
            case MODE_MEMBOXES:
                showMemboxes();
                break;
            case MODE_SHARES:
                showShares();
                break;
            default:
                break;
        }
    }

    /**
     * Only starts a MemboxLoadThread and returns at once.
     */
    private void fetchUserInfo() {
        new MemboxLoadThread(this).start();
    }

    /**
     * Only starts a ScoreLoadThread and returns at once.
     */
    private void fetchItems() {
        new ScoreLoadThread(this).start();
    }

    /**
     * Depends on child VIEW_GALLERY being the GalleryView that setupFlipper added; any other view
     * there would make the cast fail.
     */
    public void showGallery() {
        ((GalleryView) viewFlipper.getChildAt(VIEW_GALLERY)).refresh();

        selectGalleryTab();
    }

    /**
     * Highlights tab1, resets the other three tabs, hides the info and add panels and closes the
     * progress dialog. The colours are stored as string resources and parsed by Color.parseColor,
     * which throws IllegalArgumentException for text it cannot parse.
     */
    public void selectGalleryTab() {
        viewFlipper.setDisplayedChild(VIEW_GALLERY);

        tabGallery.setBackgroundResource(R.drawable.tab_bg_selected);
        ((TextView) findViewById(R.id.tab1Text)).setTextColor(Color
                .parseColor(getString(R.drawable.tab_text_color_selected)));
        tabMemboxes.setBackgroundResource(R.drawable.tab_bg);
        tabShares.setBackgroundResource(R.drawable.tab_bg);
        tabInfo.setBackgroundResource(R.drawable.tab_bg);
        infoPanel.setVisibility(View.GONE);
        addPanel.setVisibility(View.GONE);

        ((TextView) findViewById(R.id.tab3Text)).setTextColor(Color
                .parseColor(getString(R.drawable.tab_text_color)));
        ((TextView) findViewById(R.id.tab4Text)).setTextColor(Color
                .parseColor(getString(R.drawable.tab_text_color)));
        ((TextView) findViewById(R.id.tab2Text)).setTextColor(Color
                .parseColor(getString(R.drawable.tab_text_color)));
        DialogUtils.dismissProgressDialog(activity, progressDialog);
    }

    /**
     * Shows the list child with the info panel. The add panel appears only on the viewer's own
     * profile with memboxFilter 1; with a filter of 2 it stays hidden even on one's own profile. A
     * ProfileReloadThread is then started.
     */
    final void showInfo() {
        viewFlipper.setDisplayedChild(VIEW_LIST);
        infoPanel.setVisibility(View.VISIBLE);
        addPanel.setVisibility(isOwnProfile && memboxFilter == 1 ? View.VISIBLE : View.GONE);
        tabInfo.setBackgroundResource(R.drawable.tab_bg_selected);
        ((TextView) findViewById(R.id.tab2Text)).setTextColor(Color
                .parseColor(getString(R.drawable.tab_text_color_selected)));
        tabGallery.setBackgroundResource(R.drawable.tab_bg);
        ((TextView) findViewById(R.id.tab1Text)).setTextColor(Color
                .parseColor(getString(R.drawable.tab_text_color)));
        tabMemboxes.setBackgroundResource(R.drawable.tab_bg);
        ((TextView) findViewById(R.id.tab3Text)).setTextColor(Color
                .parseColor(getString(R.drawable.tab_text_color)));
        tabShares.setBackgroundResource(R.drawable.tab_bg);
        ((TextView) findViewById(R.id.tab4Text)).setTextColor(Color
                .parseColor(getString(R.drawable.tab_text_color)));
        new ProfileReloadThread(this).start();
    }

    /**
     * Loads memboxes for the user's id narrowed to int and for the current filter. The two counts
     * go to the UI thread through runOnUiThread, so this method can be called off the UI thread. A
     * missing count key fails at unboxing and, like any other exception, ends in
     * ErrorFinishRunnable.
     */
    final void loadMemboxes() {
        try {
            final HashMap map = GalleryApi.getUserMemboxes(user.getId().intValue(), memboxFilter);
            memboxes = (ArrayList) map.get("memboxList");
            final int memboxcount = (Integer) map.get("memboxCount");
            final int shareboxCount = (Integer) map.get("shareboxCount");

            this.runOnUiThread(new CountsUpdateRunnable(this, memboxcount, shareboxCount));
            DialogUtils.dismissProgressDialog(this, progressDialog);
        } catch (Exception e) {
            e.printStackTrace();
            this.runOnUiThread(new ErrorFinishRunnable(this));
        }
    }

    /**
     * Binds a new adapter over the shared items list and styles tab3 as selected. It then either
     * requests followings, when followingCount is above 0, or shows the empty message.
     */
    final void showMemboxes() {
        viewFlipper.setDisplayedChild(VIEW_LIST);
        listAdapter = new UserPublicItemsAdapter(this, activity, 0, items);
        // The old adapter is detached before the new one is attached.
        listView.setAdapter(null);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new FollowerItemClickListener(this));

        tabGallery.setBackgroundResource(R.drawable.tab_bg);
        tabMemboxes.setBackgroundResource(R.drawable.tab_bg_selected);
        tabShares.setBackgroundResource(R.drawable.tab_bg);
        tabInfo.setBackgroundResource(R.drawable.tab_bg);
        infoPanel.setVisibility(View.GONE);
        addPanel.setVisibility(View.GONE);

        ((TextView) findViewById(R.id.tab1Text)).setTextColor(Color.parseColor(getString(R.drawable.tab_text_color)));
        ((TextView) findViewById(R.id.tab3Text)).setTextColor(Color.parseColor(getString(R.drawable.tab_text_color_selected)));
        ((TextView) findViewById(R.id.tab4Text)).setTextColor(Color.parseColor(getString(R.drawable.tab_text_color)));
        ((TextView) findViewById(R.id.tab2Text)).setTextColor(Color.parseColor(getString(R.drawable.tab_text_color)));

        final ListResponse listRequest = new ListResponse(new FollowingsLoadCallback(this));

        if (followingCount > 0) {
            DialogUtils.showProgressDialog(activity, progressDialog);
            listRequest.request(user);
        } else {
            // On another user's profile the message starts with the name of the user cached under
            // "userKey", and the help text is appended in both cases.
            String messageBase = isOwnProfile ? getString(R.string.crop_yourMemboxesEmpty) : (((User) SessionManager.getInstance().getCatalogCache()
                    .get("userKey")).getName() + getString(R.string.crop_userMemboxEmpty));
            showMessage(messageBase + getString(R.string.crop_memboxHelpMessage));
        }
    }

    /**
     * Changes the text only when switching to the message child; if that child is already showing,
     * a second call leaves the earlier text in place.
     */
    void showMessage(String message) {
        if (viewFlipper.getDisplayedChild() != VIEW_MESSAGE) {
            viewFlipper.setDisplayedChild(VIEW_MESSAGE);
            if ((TextView) findViewById(R.id.messageText) != null) {
                ((TextView) findViewById(R.id.messageText)).setText(message);
            }
        }
    }

    /**
     * Unlike showMemboxes, this always shows the progress dialog and sends the request, with no
     * count check first.
     */
    final void showShares() {
        viewFlipper.setDisplayedChild(VIEW_LIST);

        tabGallery.setBackgroundResource(R.drawable.tab_bg);
        tabMemboxes.setBackgroundResource(R.drawable.tab_bg);
        tabShares.setBackgroundResource(R.drawable.tab_bg_selected);
        tabInfo.setBackgroundResource(R.drawable.tab_bg);
        infoPanel.setVisibility(View.GONE);
        addPanel.setVisibility(View.GONE);

        ((TextView) findViewById(R.id.tab1Text)).setTextColor(Color.parseColor(getString(R.drawable.tab_text_color)));
        ((TextView) findViewById(R.id.tab3Text)).setTextColor(Color.parseColor(getString(R.drawable.tab_text_color)));
        ((TextView) findViewById(R.id.tab4Text)).setTextColor(Color.parseColor(getString(R.drawable.tab_text_color_selected)));
        ((TextView) findViewById(R.id.tab2Text)).setTextColor(Color.parseColor(getString(R.drawable.tab_text_color)));

        listAdapter = new UserPublicItemsAdapter(this, activity, 0, items);
        listView.setAdapter(null);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new FollowingItemClickListener(this));

        final ListResponse listRequest = new ListResponse(new FollowersLoadCallback(this));
        DialogUtils.showProgressDialog(activity, progressDialog);
        listRequest.request(user);
    }

    /**
     * On the viewer's own profile the follow button becomes a find-friends button.
     */
    private void setupOwnerButton() {
        ((Button) findViewById(R.id.followButton)).setText(R.string.find_friends);
        ((Button) findViewById(R.id.followButton)).setOnClickListener(new FindFriendsClickListener(this));
    }

    /**
     * The label reflects isFollowing at the time loadProfile runs; FollowToggleClickListener
     * handles the tap.
     */
    private void setupOtherButton() {
        if (isFollowing) {
            ((Button) findViewById(R.id.followButton)).setText(R.string.crop_unfollow);
        } else {
            ((Button) findViewById(R.id.followButton)).setText(R.string.crop_follow);
        }
        ((Button) findViewById(R.id.followButton)).setOnClickListener(new FollowToggleClickListener(this));
    }

    /**
     * Reuses the shared intent; the result comes back as request 118, which refreshes the profile
     * only while the info tab is active.
     */
    void openMembox(int memboxId) {
        intent.setClassName(this.getPackageName(), MemboxItemsActivity.class.getName());
        intent.putExtra("memboxId", memboxId);
        intent.putExtra("userId", user.getId());
        startActivityForResult(intent, 118);
    }

    /**
     * Marks this class as the caller in "from". The result is request 112: OK binds the screen and
     * loads the profile, while cancel finishes this activity.
     */
    private void openLogin() {
        intent.setClassName(this.getPackageName(), LoginFragmentActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("from", UserPublicProfileActivity.class.getName());

        this.startActivityForResult(intent, 112);
    }

    /**
     * Shares request code 114 with openTermsAgreement, so both results are handled the same way in
     * onActivityResult.
     */
    private void openLoginNameEdit() {
        intent.setClassName(this.getPackageName(), UserLoginNameEditFragmentActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.startActivityForResult(intent, 114);
    }

    private void openTermsAgreement() {
        intent.setClassName(this.getPackageName(), TermsOfServiceAgreementActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.startActivityForResult(intent, 114);
    }

    /**
     * Back always ends this screen with RESULT_CANCELED and the launch intent; every other key
     * goes to the default handling.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED, this.getIntent());
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, keyEvent);
        }
        return result;
    }

    /**
     * The intent goes through PicsInPhotoLauncher.validateIntent before the null check here. After
     * that, an unresolvable "from" class name leaves callerClass null, and optional extras change
     * a field only when present.
     */
    protected void readIntentExtras() {
        final Intent intent = getIntent();

        PicsInPhotoLauncher.validateIntent(intent);
        if (intent != null) {
            if (intent.hasExtra("from")) {
                try {
                    // openLogin stores "from" as a String, which getCharSequenceExtra can read
                    // because String is a CharSequence.
                    this.callerClass = Class.forName(intent.getCharSequenceExtra("from").toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    callerClass = null;
                }
            }

            this.fbAppId = intent.getStringExtra("fbAppId");
            this.fbAppName = intent.getStringExtra("fbAppName");
            this.fApiKey = intent.getStringExtra("fApiKey");
            this.fApiSecret = intent.getStringExtra("fApiSecret");
            this.twitterConsumer = intent.getStringExtra("twitterConsumer");
            this.twitterConsumerSecret = intent.getStringExtra("twitterConsumerSecret");
            this.dropboxConsumerKey = intent.getStringExtra("dropboxConsumerKey");
            this.dropboxConsumerSecret = intent.getStringExtra("dropboxConsumerSecret");
            this.foursquareClientId = intent.getStringExtra("foursquareClinetId");
            this.foursquareClientSecret = intent.getStringExtra("foursquareClinetSecret");
            AppLog.debug(TAG, "onCreate() - fbAppName: ", this.fbAppName);
            AppLog.debug(TAG, "onCreate() - fApiKey: ", this.fApiKey);
            AppLog.debug(TAG, "onCreate() - twitterConsumer: ", this.twitterConsumer);
            AppLog.debug(TAG, "onCreate() - foursquareClientId: ", this.foursquareClientId);

            if (intent.hasExtra("appUID")) {
                this.appUid = intent.getStringExtra("appUID");
                AppLog.debug(TAG, "onCreate() - appUID: ", this.appUid);
            }
            if (intent.hasExtra("appType")) {
                this.appType = intent.getStringExtra("appType");
                AppLog.debug(TAG, "onCreate() - appType: ", this.appType);
            }
            if (intent.hasExtra("appPackage")) {
                this.appPackage = intent.getStringExtra("appPackage");
                AppLog.debug(TAG, "onCreate() - appPackage: ", this.appPackage);
            }
            if (intent.hasExtra("appGalleryName")) {
                this.appGalleryName = intent.getStringExtra("appGalleryName");
                AppLog.debug(TAG, "onCreate() - appGalleryName:", this.appGalleryName);
            }
            if (intent.hasExtra("subject")) {
                this.subject = intent.getStringExtra("subject");
                AppLog.debug(TAG, "onCreate() - subject: ", this.subject);
            }
            if (intent.hasExtra("body")) {
                this.body = intent.getStringExtra("body");
                AppLog.debug(TAG, "onCreate() - body: ", this.body);
            }
            if (intent.hasExtra("subFolderName")) {
                this.subFolderName = intent.getStringExtra("subFolderName");
                AppLog.debug(TAG, "onCreate() - subFolderName: ", this.subFolderName);
            }
            if (intent.hasExtra("orientation")) {
                this.orientation = intent.getIntExtra("orientation", 1);
                AppLog.debug(TAG, "onCreate() - orientation: ", this.orientation);
            }
            if (intent.hasExtra("showContactIcon")) {
                this.showContactIcon = intent.getBooleanExtra("showContactIcon", true);
                AppLog.debug(TAG, "onCreate() - showContactIcon: ", this.showContactIcon);
            }
        } else {
            callerClass = null;
        }
    }

    /**
     * itemId is a position in memboxes and memboxId is compared with each member's id. The loop
     * scans every member and returns true if any match; for example, members with ids 5 and 9 at
     * position 2 give true for (2, 9). A position outside the list throws.
     */
    final boolean hasMemboxItem(int itemId, int memboxId) {
        final ArrayList users = ((Group) memboxes.get(itemId)).getUsers();
        boolean hasUser = false;
        for (Member user : (ArrayList<Member>) users) {
            if (memboxId == user.getId()) {
                hasUser = true;
            }
        }
        return hasUser;
    }

    /**
     * Request 113; its result either logs out and finishes or reloads the profile for the session
     * user.
     */
    final void openProfileSettings() {
        intent.setClass(activity, ProfileSettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivityForResult(intent, 113);
    }

    @Override
    public boolean onCreateOptionsMenu(final android.view.Menu menu) {
        addMenuItems(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final android.view.Menu menu) {
        menu.clear();
        addMenuItems(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Own profile: edit (0) and share (2). Another user's profile: go-to-my-profile (1), except
     * when the caller was this activity, then share (2) and recommended content (3). Opened from
     * this activity on another user, only items 2 and 3 appear.
     */
    private void addMenuItems(final android.view.Menu menu) {
        if (isOwnProfile) {
            menu.add(0, 0, 0, getResources().getString(R.string.dashboard_editProfile)).setIcon(
                    android.R.drawable.ic_menu_manage);
        }
        if (!isOwnProfile && (callerClass == null || !callerClass.getName().equals(UserPublicProfileActivity.class.getName()))) {
            menu.add(0, 1, 0, getResources().getString(R.string.gotomyprofile_menuitem)).setIcon(R.drawable.new__user);
        }
        menu.add(0, 2, 0, getResources().getString(R.string.social_share)).setIcon(R.drawable.share__icon);
        if (!isOwnProfile) {
            menu.add(0, 3, 0, getResources().getString(R.string.social_RecommendedContent)).setIcon(
                    android.R.drawable.ic_menu_manage);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                openProfileSettings();
                break;
            case 1:
                // Putting the session user under "userKey" makes the next checkUserSession in the
                // new screen treat it as the viewer's own profile.
                SessionManager.getInstance().getCatalogCache().put("userKey", SessionManager.getInstance().getUser());
                intent.setClass(activity, UserPublicProfileActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
                break;
            case 2:
                // Request 116; an OK result finishes this activity.
                ActivityHelper.startShareActivity("menu", true, true, true, true, false, this, 116);
                break;
            case 3:
                final Intent intent1 = new Intent();
                // The preferences screen is started by class name; request 117 shows or hides
                // progress depending on the result.
                intent1.setClassName(getPackageName(), "com.taldetor.android.preference.ContentPreferencesActivity");
                startActivityForResult(intent1, 117);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The three resultCode checks below are independent: RESULT_OK and RESULT_CANCELED are
        // handled by request code, and 4540 is checked on its own.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 117:
                    this.runOnUiThread(new ProgressShowRunnable(this));
                    break;
                case 116:
                    finish();
                    break;
                case 113:
                    // The logout path clears the saved activity arrays and ad items, sets both
                    // last-call timestamps to 0, passes the data back as RESULT_OK and finishes.
                    // The return skips every later check.
                    if (data != null && data.getBooleanExtra("logout", false)) {
                        activityStore.saveJsonArray((Context) this, "si_activities", (JSONArray) null);
                        activityStore.saveJsonArray((Context) this, "si_fb_activities", (JSONArray) null);
                        AdConfig.loadItems(new JSONArray());
                        prefs.edit().putLong("last_fb_activities_call", 0L).commit();
                        prefs.edit().putLong("last_activities_call", 0L).commit();
                        setResult(RESULT_OK, data);
                        finish();
                        return;
                    }
                    // Any other settings result reloads the profile as the session user.
                    user = SessionManager.getInstance().getUser();
                    loadProfile();
                    break;
                case 115:
                    if (data != null) {
                        // Without a session user the login passed to ShareHelper.share becomes
                        // "invalid".
                        final String mediaPath = data.getExtras().getString("path");
                        final String login = SessionManager.getInstance().getUser() == null ? "invalid" : SessionManager.getInstance().getUser().getUsername();
                        com.taldetor.android.ui.share.ShareHelper.share(this, intent, "camera",
                                mediaPath, login, fbAppId, fbAppName, fApiKey, fApiSecret, twitterConsumer,
                                twitterConsumerSecret, appGalleryName);
                    }
                    break;
                case 112:
                    user = SessionManager.getInstance().getUser();
                    // Caching the session user under "userKey" makes later checkUserSession and
                    // initGallery calls pick it up. bindButtons runs here because onCreate skipped
                    // it when the session check failed.
                    SessionManager.getInstance().getCatalogCache().put("userKey", user);
                    bindButtons();
                    loadProfile();
                    break;
                case 118:
                case 119:
                    // Requests 118 and 119 refresh only while the info tab is active; in other
                    // modes the result is ignored.
                    if (mode == MODE_INFO) {
                        DialogUtils.showProgressDialog(activity, progressDialog);
                        new ProfileRefreshThread(this).start();
                    }
                    break;
                case 114:
                    user = SessionManager.getInstance().getUser();
                    SessionManager.getInstance().getCatalogCache().put("userKey", user);
                    bindButtons();
                    loadProfile();
                    break;
                default:
                    break;
            }
        }
        if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                // Cancelling login, name edit or terms leaves no profile to show, so the activity
                // finishes.
                case 112:
                    finish();
                    break;
                case 114:
                    finish();
                    break;
                case 117:
                    this.runOnUiThread(new ProgressHideRunnable(this));
                    break;
                default:
                    break;
            }
        }
        // In gallery mode (0) this refetches items, updates the header and reloads the gallery
        // child. In info mode it starts the membox load, and the dialog is dismissed right after
        // because fetchUserInfo returns without waiting.
        if (resultCode == 4540) {
            if (mode == 0) {
                DialogUtils.showProgressDialog(activity, progressDialog);
                fetchItems();
                this.runOnUiThread(new ProfileViewUpdateRunnable(this));
                ((GalleryView) viewFlipper.getChildAt(VIEW_GALLERY)).loadItems();
            } else if (mode == MODE_INFO) {
                DialogUtils.showProgressDialog(activity, progressDialog);
                fetchUserInfo();
                DialogUtils.dismissProgressDialog(activity, progressDialog);
            }
        }
    }
}
