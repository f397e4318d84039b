/*
 * Checks the intent extras, then either starts TwitterWorker at once when a token is kept, or
 * shows the login form whose button starts it with the typed credentials. The worker posts a
 * TwitterResult back, which calls signInRefused to keep the form or finishWith to end the activity
 * with its result. The progress dialog is shown before each worker starts and is dismissed by
 * those two methods.
 */
package com.taldetor.android.twitter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

/**
 * Twitter sign-in and tweet. Extras twitterConsumer, twitterConsumerSecret and twitterMethod
 * ("auth" or "post", which also needs "tweet"). Without a kept sign-in it asks for user name and
 * password. Result OK when signed in (and tweeted); CANCELED with "errorMessage" when it failed;
 * Back gives 1.
 */
public class TwitterOAuthActivity extends Activity implements View.OnClickListener {
    private static final String logTag = TwitterOAuthActivity.class.getSimpleName() + " - ";
    String consumerKey;
    String consumerSecret;
    String method;
    String tweet;
    TwitterAuth auth;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        // A missing extra fails onCreate with IllegalStateException before any network work.
        if (!intent.hasExtra("twitterConsumer") || !intent.hasExtra("twitterConsumerSecret") || !intent.hasExtra("twitterMethod")) {
            throw new IllegalStateException();
        }
        consumerKey = intent.getStringExtra("twitterConsumer");
        consumerSecret = intent.getStringExtra("twitterConsumerSecret");
        method = intent.getStringExtra("twitterMethod");
        // Only "post" requires a tweet; in other modes tweet may be null, and it is only read when
        // posting.
        if ("post".equals(method) && !intent.hasExtra("tweet")) {
            throw new IllegalStateException();
        }
        tweet = intent.getStringExtra("tweet");
        AppLog.debug(logTag, "onCreate() - method: " + method);
        setContentView(R.layout.twitter_oauth);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString("post".equals(method) ? R.string.msg_posting : R.string.msg_loading));
        // Not cancelable, so the dialog stays up until the worker's result dismisses it.
        progressDialog.setCancelable(false);
        auth = new TwitterAuth(this);
        // A kept token skips the form: the worker gets a null user name and goes straight to the
        // tweet step.
        if (auth.getToken() != null) {
            DialogUtils.showProgressDialog(this, progressDialog);
            new TwitterWorker(this, null, null).start();
        } else {
            findViewById(R.id.twitter_login_panel).setVisibility(View.VISIBLE);
            findViewById(R.id.twitter_sign_in_button).setOnClickListener(this);
        }
    }

    /** The sign-in button. */
    @Override
    public void onClick(View view) {
        // The user name is trimmed; the password is used exactly as typed.
        String username = ((EditText) findViewById(R.id.twitter_username)).getText().toString().trim();
        String password = ((EditText) findViewById(R.id.twitter_password)).getText().toString();
        DialogUtils.showProgressDialog(this, progressDialog);
        new TwitterWorker(this, username, password).start();
    }

    /** Twitter refused the user name and password: the form stays for another try. */
    void signInRefused() {
        DialogUtils.dismissProgressDialog(this, progressDialog);
        ToastUtils.showToast(this, R.string.error_msg_invalid_login);
    }

    void finishWith(boolean ok, String errorMessage) {
        DialogUtils.dismissProgressDialog(this, progressDialog);
        // Success returns no data; failure returns the message under "errorMessage", which may be
        // null.
        if (ok) {
            setResult(RESULT_OK);
        } else {
            Intent result = new Intent();
            result.putExtra("errorMessage", errorMessage);
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns RESULT_FIRST_USER; the key event still reaches super afterwards.
            setResult(RESULT_FIRST_USER);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
