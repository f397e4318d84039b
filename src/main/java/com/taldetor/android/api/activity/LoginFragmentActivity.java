/*
 * Swaps fragments into sign_in_fragment_container, starting with SignInFragment and switching to
 * UsernameFragment on request, and serves as their ImageSelectionListener. Fragments report
 * numbered codes to onFragmentResult. That method either finishes with RESULT_OK or logs in with
 * Facebook data read from this screen's own intent. One progress dialog, built in onCreate, is
 * shown and hidden both for the fragments and for that login.
 */
package com.taldetor.android.api.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

import garteto.api.LoginController;
import garteto.login.SignInFragment;
import garteto.login.UsernameFragment;
import garteto.util.ActivityHelper2;
import garteto.util.DialogUtils;
import garteto.util.ImageSelectionListener;
import garteto.util.ToastUtils;

/**
 * The login screen: hosts SignInFragment, which opens sign-up, password reset, Facebook login and
 * the login-name pick. Returns RESULT_OK once the user is logged in with a proper login name.
 */
public class LoginFragmentActivity extends FragmentActivity implements ImageSelectionListener {
    private static String logTag = LoginFragmentActivity.class.getSimpleName() + " - ";

    Context context = this;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper2.removeTitle(this);
        ActivityHelper2.setFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_fragment_activity);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.api_progress_wait_title));
        progressDialog.setCancelable(true);
        // Runs on every onCreate, including after recreation, when it replaces any restored
        // fragment with a fresh SignInFragment.
        showFragment(new SignInFragment());
    }

    private void showFragment(android.support.v4.app.Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container holds, so only one shows at a time.
        // Nothing is added to the back stack, so back leaves the screen rather than returning to
        // SignInFragment.
        transaction.replace(R.id.sign_in_fragment_container, fragment);
        // commit runs the swap later, not at once, and calling it after onSaveInstanceState throws
        // IllegalStateException.
        transaction.commit();
    }

    /** A user still named "player_..." picks a login name before the login counts. */
    final void requestLoginName() {
        showFragment(new UsernameFragment());
    }

    /**
     * 114 logged in, 115 login name picked, 216 signed up: done. 131 is the Facebook account
     * chosen in the Facebook screen, written into this screen's intent: it logs in with it.
     */
    @Override
    public void onFragmentResult(int code) {
        switch (code) {
            case 114:
            case 115:
            case 216:
                AppLog.debug(logTag, "onFragmentResult() - ", code);
                setResult(RESULT_OK);
                finish();
                break;
            case 131:
                // The Facebook fields come from getIntent(), so they must be written into this
                // screen's intent before code 131 arrives.
                Intent data = getIntent();
                DialogUtils.showProgressDialog(context, progressDialog);
                // The login outcome goes to LoginResultCallback, which is given this screen; this
                // method does not close the dialog it just showed.
                new LoginController(new LoginResultCallback(this)).logIn(data.getStringExtra("userId"), data.getStringExtra("userName"),
                        data.getStringExtra("userEmail"), data.getStringExtra("userProfileUrl"), data.getStringExtra("accessToken"));
                break;
            // Any other code does nothing, and the current fragment stays on screen.
            default:
                break;
        }
    }

    @Override
    public void onFragmentError(int code) {
        // Every error code shows the same login error toast; the code itself is not used.
        ToastUtils.showToast(context, R.string.api_login_error);
    }

    /**
     * Cancel and update codes are ignored, and the current fragment stays up.
     */
    @Override
    public void onFragmentCancel(int code) {
    }

    @Override
    public void onFragmentUpdate(int code) {
    }

    /**
     * Image selection plays no part in login, so the callback accepts it and drops it.
     */
    @Override
    public void onImageSelected(String path, boolean isUrl, String[] urls, String[] thumbUrls, int index) {
    }

    @Override
    public void showProgressDialog(String title, String message, boolean cancelable) {
        // Title, message and cancelable are not used: the dialog from onCreate always shows the
        // wait text and can be cancelled.
        DialogUtils.showProgressDialog(context, progressDialog);
    }

    @Override
    public void dismissProgressDialog() {
        DialogUtils.dismissProgressDialog(context, progressDialog);
    }

    /**
     * Loading, content and error states are not shown by this screen.
     */
    @Override
    public void onLoadingStarted() {
    }

    @Override
    public void showContent() {
    }

    @Override
    public void showError() {
    }
}
