/*
 * Shows a user's network of items in a full-screen WebView whose page script calls into Java
 * through a bridge named "obj" and is driven back through javascript: URLs. onCreate measures the
 * screen, reads launch extras, sizes the grid and sets up the WebView and progress dialog;
 * onPostCreate then resolves the user and, if every check passes, starts a ListResponse request
 * answered by UserLoadCallback. Failed checks open login, username or terms screens for result
 * with codes 15 and 14, and onActivityResult either reloads the session or finishes. Request code
 * 13 is the camera, whose returned file path goes to ShareHelper, and the toggle button
 * re-requests items from the page in the other display mode.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import com.taldetor.android.AppLog;
import com.taldetor.android.ui.share.ShareHelper;
import garteto.callback.ActivityCallback;
import garteto.navigation.CacheTagger;
import garteto.api.ListResponse;
import garteto.api.SessionManager;
import garteto.util.ActivityHelper2;
import garteto.util.DelayUtils;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.model.User;

import java.util.ArrayList;

public class MyNetworkActivity extends Activity implements View.OnClickListener, ActivityCallback {

    /**
     * Prefix passed to each AppLog call in this class; the trailing " - " separates it from the
     * message.
     */
    final String logTag = MyNetworkActivity.class.getSimpleName() + " - ";
    /**
     * Stays 3 unless computeColumns sees a screen wider than 500 pixels.
     */
    private int columnCount = 3;
    /**
     * Pixels taken off the screen width before it is divided among the columns.
     */
    private double gridPadding = 3.1;
    /**
     * Pixel width of one grid cell, set by computeColumns and truncated to int when sent to the
     * page script.
     */
    double itemSize = 60;
    boolean loadingMore = false;
    int offset = 0;
    int page = 0;
    /**
     * Comma-separated ids appended after the user's own id in the toggle request; null or empty
     * sends only the user's id.
     */
    String extraUserIds = null;

    /**
     * Holds defaultMode or secondaryMode; flipped by the toggle button and read by
     * onConfigurationChanged to choose which page script to call.
     */
    int toggleState = 0;
    private final int defaultMode = 0;
    private final int secondaryMode = 1;
    WebView webView;

    int orientation;
    /**
     * Captured once in onCreate; later configuration changes update only orientation, so lineFix
     * always receives the launch-time size.
     */
    int screenWidth = 0;
    int screenHeight = 0;

    /**
     * Filled from the launch intent; the Facebook and Twitter values and appGalleryName are passed
     * to ShareHelper after a camera capture.
     */
    String facebookAppId = null;
    String facebookAppName = null;
    String facebookApiKey = null;
    String facebookApiSecret = null;
    String twitterConsumerKey = null;
    String twitterConsumerSecret = null;
    String dropboxConsumerKey = null;
    String dropboxConsumerSecret = null;
    String foursquareClientId = null;
    String foursquareClientSecret = null;
    private String appUid = null;
    private String appType = null;
    String appPackage = null;
    String appGalleryName = null;
    private String subject = null;
    private String body = null;
    String subFolderName = null;
    /**
     * Falls back to 1 when the extra is present but not an int.
     */
    int requestedOrientation = 1;
    private boolean showContactIcon = true;

    private boolean isCurrentUser = false;
    /**
     * User whose network is shown; null until validateUser finds one in the catalog cache or the
     * session.
     */
    User user = null;

    private final String itemsPageUrl = "file:///android_asset/items_my_network.html";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The size is read before the layout is set so the lineFix call in onConfigurationChanged
        // has launch-time dimensions.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        ActivityHelper2.removeTitle(this);

        ActivityHelper2.setFullscreen(this);

        // Extras are read before the layout is inflated, so every field is filled by the time the
        // user checks run in onPostCreate.
        readIntentExtras();

        computeColumns();

        setContentView(R.layout.my_network_activity);

        webView = (WebView) findViewById(R.id.myjWebView);
        // JavaScript must be on for the "obj" bridge and for the javascript: URLs sent from
        // onClick and onConfigurationChanged.
        webView.getSettings().setJavaScriptEnabled(true);

        // add bridge to transfer data from html to java space.
        NetworkWebInterface jsBridge = new NetworkWebInterface(this);
        webView.addJavascriptInterface(jsBridge, "obj");
        webView.setClickable(true);

        webView.setInitialScale(100);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // Wipes history, form data and the cache, disk files included because of the true
        // argument, so each launch starts from fresh page state.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);

        // All three buttons go to onClick, which dispatches on the view id.
        findViewById(R.id.myjnbackbutton).setOnClickListener(this);
        findViewById(R.id.myCameraButton).setOnClickListener(this);
        findViewById(R.id.myToggleButton).setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("");
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);

        orientation = getResources().getConfiguration().orientation;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The checks run after onCreate has finished, so the progress dialog that loadUserSession
        // shows already exists.
        ensureUserAndLoad();
    }

    /**
     * Runs after creation and again on result code 4540; when a check fails it has already
     * launched the screen that fixes it, so loading waits for onActivityResult.
     */
    private void ensureUserAndLoad() {
        if (validateUser()) {
            loadUserSession();
        }
    }

    protected void readIntentExtras() {
        Intent intent = getIntent();
        // The intent is validated before the null check below.
        garteto.launcher.PicsInPhotoLauncher.validateIntent(intent);

        if (intent != null) {

            // getStringExtra returns null for absent keys, so these fields stay null when the
            // launcher leaves them out.
            facebookAppId = intent.getStringExtra("fbAppId");
            facebookAppName = intent.getStringExtra("fbAppName");
            facebookApiKey = intent.getStringExtra("fApiKey");
            facebookApiSecret = intent.getStringExtra("fApiSecret");

            twitterConsumerKey = intent.getStringExtra("twitterConsumer");
            twitterConsumerSecret = intent.getStringExtra("twitterConsumerSecret");

            dropboxConsumerKey = intent.getStringExtra("dropboxConsumerKey");
            dropboxConsumerSecret = intent.getStringExtra("dropboxConsumerSecret");

            // The key must match the sender's spelling exactly, including "Clinet".
            foursquareClientId = intent.getStringExtra("foursquareClinetId");
            foursquareClientSecret = intent.getStringExtra("foursquareClinetSecret");

            AppLog.debug(logTag, "onCreate() - fbAppName: ", facebookAppName);
            AppLog.debug(logTag, "onCreate() - fApiKey: ", facebookApiKey);
            AppLog.debug(logTag, "onCreate() - twitterConsumer: ", twitterConsumerKey);
            AppLog.debug(logTag, "onCreate() - foursquareClientId: ", foursquareClientId);

            // The hasExtra guards keep the field defaults when a key is missing.
            if (intent.hasExtra("appUID")) {
                appUid = intent.getStringExtra("appUID");
                AppLog.debug(logTag, "onCreate() - appUID: ", appUid);
            }

            if (intent.hasExtra("appType")) {
                appType = intent.getStringExtra("appType");
                AppLog.debug(logTag, "onCreate() - appType: ", appType);
            }

            if (intent.hasExtra("appPackage")) {
                appPackage = intent.getStringExtra("appPackage");
                AppLog.debug(logTag, "onCreate() - appPackage: ", appPackage);
            }

            if (intent.hasExtra("appGalleryName")) {
                appGalleryName = intent.getStringExtra("appGalleryName");
                AppLog.debug(logTag, "onCreate() - appGalleryName:", appGalleryName);
            }

            if (intent.hasExtra("subject")) {
                subject = intent.getStringExtra("subject");
                AppLog.debug(logTag, "onCreate() - subject: ", subject);
            }

            if (intent.hasExtra("body")) {
                body = intent.getStringExtra("body");
                AppLog.debug(logTag, "onCreate() - body: ", body);
            }

            if (intent.hasExtra("subFolderName")) {
                subFolderName = intent.getStringExtra("subFolderName");
                AppLog.debug(logTag, "onCreate() - subFolderName: ", subFolderName);
            }

            if (intent.hasExtra("orientation")) {
                requestedOrientation = intent.getIntExtra("orientation", 1);
                AppLog.debug(logTag, "onCreate() - orientation: ", requestedOrientation);
            }

            if (intent.hasExtra("showContactIcon")) {
                showContactIcon = intent.getBooleanExtra("showContactIcon", true);
                AppLog.debug(logTag, "onCreate() - showContactIcon: ", showContactIcon);
            }
        }
    }

    private boolean validateUser() {
        // A user cached under "userKey" wins over the session user; onActivityResult fills that
        // cache after login.
        if (user == null) {
            final User cachedUser = (User) SessionManager.getInstance().getCatalogCache().get("userKey");
            user = cachedUser == null ? SessionManager.getInstance().getUser() : cachedUser;
        }

        // With no user to show, login opens with request code 15 and this class name so it can
        // return here.
        if (user == null) {
            AppLog.error(logTag, "No user provided as a parameter in Taldetor.getSession().getSessionMap().get(USER_KEY)");
            CacheTagger.openLogin(getIntent(), this, 15, MyNetworkActivity.class.getName());
            return false;
        }

        // Compared by id, so a cached copy of the session user still counts as the current user.
        if (user.getId().equals(SessionManager.getInstance().getUser().getId())) {
            isCurrentUser = true;
        }

        // the own network needs a registered user with a valid login name who agreed to the terms
        if (isCurrentUser) {
            // Checked in order: registration (code 15), a username starting with "player_" (code
            // 14), then the tracker's "terms_agreed" flag (code 14); optBoolean gives false when
            // the key is absent, and a null tracker skips the terms check.
            if (!SessionManager.getInstance().getUser().isRegistered()) {
                AppLog.error(logTag, "User is not registered!");
                CacheTagger.openLogin(getIntent(), this, 15, MyNetworkActivity.class.getName());
                return false;
            } else if (SessionManager.getInstance().getUser().getUsername().startsWith("player_")) {
                AppLog.error(logTag, "User Login name is invalid!");
                CacheTagger.startLoginNameEdit(getIntent(), this, 14);
                return false;
            } else if (SessionManager.getInstance().getTracker() != null && !SessionManager.getInstance().getTracker().getJson().optBoolean("terms_agreed")) {
                AppLog.error(logTag, "User Login name is invalid!");
                CacheTagger.startTermsOfService(getIntent(), this, 14);
                return false;
            }
        }
        // Another user's network passes with only the null check.
        return true;
    }

    private void loadUserSession() {
        // Shows the dialog, then requests data for the resolved user, with the response delivered
        // to UserLoadCallback.
        if (user != null) {
            final ListResponse req = new ListResponse(new UserLoadCallback(this));
            DialogUtils.showProgressDialog(this, this.progressDialog);
            req.request(user);
        }
    }

    /**
     * Joins String.valueOf of each element with commas between them: [5, 7, 9] gives "5,7,9", one
     * element gives "5", and a null or empty list gives "".
     */
    final String joinWithComma(ArrayList users) {
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; users != null && i < users.size(); i++) {
            String userId = String.valueOf(users.get(i));
            sb.append(userId);

            if (i < users.size() - 1) {
                sb.append(',');
            }
        }
        return sb.toString();

    }

    public void startBackgroundTask() {
        // Each call starts a new BackgroundTask.
        new BackgroundTask(this).start();
    }

    /**
     * Example: width 720 gives 720/120 = 6 columns by integer division, padding 13.1 and itemSize
     * (720 − 13.1)/6 ≈ 117.8; width 480 keeps 3 columns with padding 13.1, so ≈ 155.6; width 320
     * keeps both defaults, (320 − 3.1)/3 ≈ 105.6.
     */
    private void computeColumns() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        if (screenWidth > 500) {
            columnCount = screenWidth / 120;
        }
        if (screenWidth > 320) {
            gridPadding = 3.1;
        }
        // Checked after the 320 branch so that screens wider than 450 end with the larger padding.
        if (screenWidth > 450) {
            gridPadding = 13.1;
        }
        double availableWidth = screenWidth - gridPadding;
        itemSize = availableWidth / columnCount;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // back button
            case R.id.myjnbackbutton:
                // Launches the gallery start screen, then finishes so this activity does not stay
                // beneath it.
                garteto.launcher.PicsInPhotoLauncher.startPicsInPhoto(this, null);
                finish();
                break;

            // camera button
            case R.id.myCameraButton:
                Intent intent = new Intent();
                // Started by class name within this package; request code 13 sends the captured
                // file path to ShareHelper in onActivityResult, and the flags reuse an existing
                // camera instance in the task.
                intent.setClassName(getPackageName(), "com.taldetor.picsin.camera.CameraMainActivity");
                intent.putExtra("from.where.opened", "from.other.app");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 13);
                break;

            // toggle button
            case R.id.myToggleButton:
                toggleState = (toggleState == defaultMode) ? secondaryMode : defaultMode;

                View inner = findViewById(R.id.myToggleButtonView);
                if (toggleState == defaultMode) {
                    inner.setBackgroundResource(R.drawable.list);
                } else if (toggleState == secondaryMode) {
                    inner.setBackgroundResource(R.drawable.grid);
                }

                // Paging state is reset so the new mode loads from the first item.
                offset = 0;
                page = 0;
                loadingMore = false;
                String u = String.valueOf(user.getId());
                // Example: user id 42 with extraUserIds "7,9" sends "42,7,9".
                if (!(extraUserIds == null || extraUserIds.equals(""))) {
                    u += "," + extraUserIds;
                }

                DelayUtils.delay(this, 10L);
                // offset and the fixed 60 go as quoted strings, loadingMore as a bare boolean and
                // itemSize cast to int, so 117.8 becomes 117.
                webView.loadUrl("javascript:requestItemsForNetwork('si','" + getString(R.string.gen_ndf) + "','" + u + "','"
                        + "IMG" + "','1','" + String.valueOf(offset) + "','" + String.valueOf(60)
                        + "',1,'desc'," + loadingMore + ",0," + (int) itemSize + ",1);");

                break;
            default:
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        orientation = newConfig.orientation;

        // The secondary mode only needs the new orientation; the default mode also gets the
        // launch-time width and height.
        if (toggleState == secondaryMode) {
            webView.loadUrl("javascript:detectOrientation(" + orientation + ")");
        } else {
            webView.loadUrl("javascript:lineFix(" + screenWidth + "," + screenHeight + "," + orientation + ")");
        }
    }

    final void refreshUi() {
        // Posts to the UI thread, so it can be called from a worker thread.
        runOnUiThread(new UiRefreshTask(this));
    }

    final void loadNetworkItems(int currentSkip, int currentTop) {
        // Without a network only NoNetworkNotifier is posted and nothing loads; otherwise the
        // dialog is shown and ItemsLoadThread fetches with the given skip and top.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            runOnUiThread(new NoNetworkNotifier(this));
        } else {
            DialogUtils.showProgressDialog(this, progressDialog);
            new ItemsLoadThread(this, currentSkip, currentTop).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 14:
                case 15:
                    // The fresh session user is cached under "userKey" so validateUser prefers it
                    // later, then loaded directly without repeating the checks.
                    user = SessionManager.getInstance().getUser();
                    SessionManager.getInstance().getCatalogCache().put("userKey", user);
                    loadUserSession();
                    break;
                case 13:
                    if (data != null) {
                        Bundle extras = data.getExtras();

                        String filepath = extras.getString("path");

                        // Falls back to "invalid" when the session has no user.
                        String capturedUserName = SessionManager.getInstance().getUser() == null ? "invalid" : SessionManager.getInstance().getUser()
                                .getName();

                        ShareHelper.share(this, this.getIntent(), "camera", filepath, capturedUserName, facebookAppId, facebookAppName, facebookApiKey,
                                facebookApiSecret, twitterConsumerKey, twitterConsumerSecret, appGalleryName);
                    }
                    break;
                default:
                    break;
            }

        }
        // Cancelling login, username or terms closes the activity, because the network cannot be
        // shown without passing those checks.
        if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case 14:
                case 15:
                    finish();
                    break;
                default:
                    break;
            }
        }
        // custom result code asking to run the user check again
        if (resultCode == 4540) {
            // Repeats the full check, which may open a fixing screen again instead of loading.
            ensureUserAndLoad();
        }
    }

}
