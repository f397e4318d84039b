/*
 * Shows the signed-in user's account settings and hands each row's click to a listener that
 * receives this activity. The profile shown on screen is rebuilt from the session user by
 * refreshProfile. A Facebook app id read from the launching intent goes to FacebookMainActivity
 * along with the user's stored token. Results from child screens return through onActivityResult.
 * There a returned Facebook token can be linked to the account, and the display name, avatar or
 * email can be updated through profilePresenter. One shared ProgressDialog is shown before slow
 * steps and is dismissed on any cancelled result.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.activity.BaseActivity;
import com.taldetor.android.facebook.activity.FacebookMainActivity;
import garteto.api.AsyncRequest;
import garteto.api.FollowUserController;
import garteto.api.SessionManager;
import garteto.api.UserManager;
import garteto.launcher.PicsInPhotoLauncher;
import garteto.model.User;
import garteto.dialog.ActionDialog;
import garteto.session.SessionHelper;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;

public class ProfileSettingsActivity extends BaseActivity {

    private static String logTag = ProfileSettingsActivity.class.getSimpleName() + " - ";

    ProgressDialog progressDialog;
    /**
     * Alias of this, passed where the dialog helpers need the activity.
     */
    ProfileSettingsActivity activity = this;

    // request codes for the screens started from the settings list
    private final int requestUserName = 12;
    private final int requestUserPhoto = 13;
    private final int requestUserEmail = 14;
    /**
     * Codes 15 to 19 share one branch in onActivityResult: each takes fbAppId from the result and
     * refreshes the profile.
     */
    private final int requestFacebookLogin = 15;
    private final int requestLoginNameEdit = 16;
    private final int requestPasswordChange = 17;
    private final int requestLocationChange = 18;
    private final int requestTermsAgreement = 19;

    /**
     * Stays null unless the launching intent or a later result carries "fbAppId"; it is forwarded
     * to FacebookMainActivity as is, null included.
     */
    private String facebookAppId = null;

    /**
     * Both request objects are built during field initialisation, before onCreate, with callbacks
     * that hold this activity.
     */
    FollowUserController profileSyncer = new FollowUserController(new ProfileLogoutCallback(this));
    private AsyncRequest profilePresenter = new AsyncRequest(new ProfilePresenterListener(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Runs before any listener is attached, so startFacebookUserInfo already has the app id
        // when a row is tapped.
        readFacebookAppId();

        setContentView(R.layout.api_profile_settings);

        User userInst = SessionManager.getInstance().getUser();
        // With no location on the session user yet, SessionHelper.loadLocation is asked to fill it
        // so the location row has data.
        if (userInst.getLocation() == null) {
            SessionHelper.loadLocation(SessionManager.getInstance());
        }
        // One dialog is reused for every wait on this screen; it is cancelable so the user can
        // back out of it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(R.string.api_progress_wait_title));
        progressDialog.setCancelable(true);
        ((TextView) findViewById(R.id.api_text_title)).setText(R.string.api_your_account);
        refreshProfile();
        // The package-private final methods below are the entry points these listeners can call on
        // the activity they receive.
        findViewById(R.id.api_settingsEmail).setOnClickListener(new EmailEditClickListener(this));
        findViewById(R.id.api_settingsChangeAvatar).setOnClickListener(new SettingsOption14ClickListener(this));
        findViewById(R.id.api_settingsPassword).setOnClickListener(new PasswordChangeClickListener(this));
        findViewById(R.id.api_settingsLocation).setOnClickListener(new LocationChangeClickListener(this));
        findViewById(R.id.api_settingsDisplayName).setOnClickListener(new DisplayNameEditClickListener(this));
        findViewById(R.id.api_settings_user_image).setOnClickListener(new SettingsOption12ClickListener(this));
        findViewById(R.id.api_settings_button_container).setOnClickListener(new SettingsActionClickListener(this));
        findViewById(R.id.api_settingsLoginName).setOnClickListener(new ConfirmDialogClickListener(this));
        findViewById(R.id.backButton).setOnClickListener(new LogoutClickListener(this));
    }

    /**
     * validateIntent runs before the extra is read; a missing extra leaves facebookAppId
     * unchanged.
     */
    private void readFacebookAppId() {
        Intent intent = getIntent();
        PicsInPhotoLauncher.validateIntent(intent);
        if (intent != null && intent.hasExtra("fbAppId")) {
            facebookAppId = intent.getStringExtra("fbAppId");
        }
    }

    /**
     * Builds a two-item sheet anchored to the button container, one item for camera and one for
     * gallery; each item's listener gets the dialog so it can close it.
     */
    final void showPhotoSourceDialog() {
        ActionDialog actionDialog = new ActionDialog(findViewById(R.id.api_settings_button_container));
        actionDialog.addItem(getString(R.string.api_takePicture),
                getResources().getDrawable(R.drawable.action_icon_take_picture),
                new PhotoSourceCameraListener(this, actionDialog));
        actionDialog.addItem(getString(R.string.api_pickPicture),
                getResources().getDrawable(R.drawable.action_icon_library),
                new PhotoSourceGalleryListener(this, actionDialog));
        actionDialog.show();
    }

    /**
     * The caller's requestCd decides which branch of onActivityResult handles the reply, e.g. 12
     * updates the display name and 13 the avatar. Without a network connection no activity starts,
     * and FacebookUnavailableRunnable is posted instead.
     */
    final void startFacebookUserInfo(int requestCd) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, FacebookMainActivity.class);

            intent.putExtra("fbAppId", facebookAppId);
            intent.putExtra("fbToken", SessionManager.getInstance().getUser().getFacebookToken());
            intent.putExtra("method", "getUserInfo");

            startActivityForResult(intent, requestCd);

            // Shown after the start call; a RESULT_CANCELED reply dismisses it in
            // onActivityResult.
            DialogUtils.showProgressDialog(activity, progressDialog);
        } else {
            runOnUiThread(new FacebookUnavailableRunnable(this));
        }
    }

    final void refreshProfile() {
        User userInst = SessionManager.getInstance().getUser();
        // With no session user nothing is redrawn; runOnUiThread runs the runnable at once when
        // already on the UI thread.
        if (userInst != null) {
            runOnUiThread(new ProfileRefreshRunnable(this, userInst));
        }
    }

    /**
     * Only RESULT_OK results are processed. The first pass needs data; the second switch below
     * runs even when data is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // a fresh Facebook token is linked to the signed-in account
                if (data.getBooleanExtra("newToken", false)) {
                    String fbUserId = data.getStringExtra("userId");
                    String fbUserName = data.getStringExtra("userName");
                    String fbUserProfileUrl = data.getStringExtra("userProfileUrl");
                    String fbUserEmail = data.getStringExtra("userEmail");
                    String fbToken = data.getStringExtra("accessToken");

                    // The token is linked only for an authenticated user who is already a Facebook
                    // user; the stored Facebook id is cleared before connectFacebook sends the
                    // returned id.
                    if (SessionManager.getInstance().isAuthenticated() && SessionManager
                            .getInstance().getUser().isFacebookUser()) {
                        UserManager facebookTokenPresenter = new UserManager(new FacebookTokenCallback(this, requestCode));
                        SessionManager.getInstance().getUser().setFacebookId(null);
                        facebookTokenPresenter.connectFacebook(fbUserId, fbUserName, fbUserEmail, fbUserProfileUrl, fbToken);
                    }

                }

                // Each field update needs a Facebook token on the session user, and the new value
                // comes from the result's extras.
                switch (requestCode) {
                    case requestUserName:
                        if (SessionManager.getInstance().getUser().getFacebookToken() != null) {
                            profilePresenter.changeDisplayName(data.getStringExtra("userName"));
                        }
                        break;
                    case requestUserPhoto:
                        if (SessionManager.getInstance().getUser().getFacebookToken() != null) {
                            // The current time is added as the t parameter, so each change yields
                            // a distinct URL: user id 42 at time 1000 gives /42/picture?t=1000 on
                            // graph.facebook.com.
                            String newAvatar = "http://graph.facebook.com/" + data
                                    .getStringExtra("userId") + "/picture?t="
                                    + System.currentTimeMillis();
                            profilePresenter.changeAvatarUrl(newAvatar);
                        }
                        break;

                    case requestUserEmail:
                        if (SessionManager.getInstance().getUser().getFacebookToken() != null) {
                            profilePresenter.changeEmail(data.getStringExtra("userEmail"), null);
                        }
                        break;
                    default:
                        break;
                }
            }

            switch (requestCode) {
                // Code 11 is not among the named constants; the progress dialog shown here stays
                // up until something else dismisses it.
                case 11:
                    DialogUtils.showProgressDialog(activity, progressDialog);
                    profileSyncer.sendFollowRequest();
                    break;
                case requestFacebookLogin:
                case requestLoginNameEdit:
                case requestPasswordChange:
                case requestLocationChange:
                case requestTermsAgreement:
                    // getStringExtra returns null when the extra is absent, so a result without
                    // fbAppId clears facebookAppId.
                    if (data != null) facebookAppId = data.getStringExtra("fbAppId");
                    refreshProfile();
                    break;
                default:
                    break;
            }
        }

        // Any cancelled result, whatever its request code, dismisses the shared dialog, including
        // the one opened by startFacebookUserInfo.
        if (resultCode == Activity.RESULT_CANCELED) {
            DialogUtils.dismissProgressDialog(activity, progressDialog);
        }

    }
}
