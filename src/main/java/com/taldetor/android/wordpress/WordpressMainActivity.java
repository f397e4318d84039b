/*
 * Sign-in screen. onCreate requires a "path" extra, fills the form with the saved account and
 * hands the login button to LoginClickListener. login checks the network, clears the blog list and
 * starts an XmlRpcCallThread for wp.getUsersBlogs, whose answer goes to BlogListCallback.
 * selectBlog starts WordpressNewPostActivity for a result, and whatever code comes back becomes
 * this screen's result before it closes. Back closes with RESULT_FIRST_USER.
 */
package com.taldetor.android.wordpress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.taldetor.android.AppLog;

import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.xmlrpc.XmlRpcClient;

/**
 * WordPress sign-in: logs in at the XML-RPC address the user types (wp.getUsersBlogs), then opens
 * the new post screen for the only blog or for the one picked from the list. The picture comes in
 * the "path" extra; the post screen's result is passed back.
 */
public class WordpressMainActivity extends Activity {
    final String logTag = WordpressMainActivity.class.getSimpleName() + " - ";
    /**
     * Request code for WordpressNewPostActivity; onActivityResult forwards only results that carry
     * it.
     */
    private final int NEW_POST_ACT_REQUEST_CODE = 1;
    XmlRpcClient xmlRpcClient;
    ProgressDialog progressDialog;
    /**
     * Number of blogs found, reset to 0 by login before each wp.getUsersBlogs call.
     */
    int blogCount;
    /**
     * Blog names, a raw ArrayList so entries are not type-checked; login clears it before each
     * call so one login's blogs never mix with another's.
     */
    ArrayList blogNameList = new ArrayList();
    View loginLayout;
    View blogListLayout;
    TextView titleView;
    ListView blogListView;
    EditText urlField;
    EditText usernameField;
    EditText passwordField;
    private SharedPreferences prefs;
    /**
     * Picture path from the "path" extra, passed on unchanged to WordpressNewPostActivity.
     */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A missing "path" extra throws IllegalStateException during creation, so every caller
        // must supply it.
        if (!getIntent().hasExtra("path")) {
            throw new IllegalStateException();
        }
        imagePath = getIntent().getStringExtra("path");
        AppLog.debug(logTag, "onCreate() - path: " + imagePath);
        setContentView(R.layout.wordpress_main);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.msg_loading));
        // Cancelable, so the user can close the dialog with back.
        progressDialog.setCancelable(true);
        loginLayout = findViewById(R.id.wordpress_login_layout);
        blogListLayout = findViewById(R.id.wordpress_blog_list_layout);
        titleView = (TextView) findViewById(R.id.wordpress_title);
        blogListView = (ListView) findViewById(R.id.wordpress_blog_list);
        urlField = (EditText) findViewById(R.id.wordpress_url);
        usernameField = (EditText) findViewById(R.id.wordpress_username);
        passwordField = (EditText) findViewById(R.id.wordpress_password);
        // The last account used is filled in again.
        prefs = getSharedPreferences("WordpressPrefs", MODE_PRIVATE);
        // Each field falls back to empty text when nothing has been saved yet, as on first run;
        // saveCredentials writes the same three keys.
        urlField.setText(prefs.getString("url", ""));
        usernameField.setText(prefs.getString("username", ""));
        passwordField.setText(prefs.getString("password", ""));
        findViewById(R.id.wordpress_login_button).setOnClickListener(new LoginClickListener(this));
    }

    /** Asks the typed address for the account's blogs; BlogListCallback handles the answer. */
    void login(String username, String password) {
        // Offline, the progress dialog is closed and MainDismissTask is posted to the UI thread;
        // no client is made and the previous blog list is left as it was.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogUtils.dismissProgressDialog(this, progressDialog);
            runOnUiThread(new MainDismissTask(this));
            return;
        }
        // The blog list is rebuilt for each login.
        blogCount = 0;
        blogNameList.clear();
        // A new client is made for every login, so an edited address takes effect; the trimmed
        // field text is used as the endpoint.
        xmlRpcClient = new XmlRpcClient(urlField.getText().toString().trim());
        // The parameter array holds the username and then the password, the order in which
        // wp.getUsersBlogs takes them; the reply is handled by BlogListCallback.
        new XmlRpcCallThread(this, "wp.getUsersBlogs", new BlogListCallback(this, username, password)).execute(new Object[] { username, password });
    }

    /**
     * Stores the current address and the given account under the keys onCreate reads back; commit
     * writes before returning.
     */
    void saveCredentials(String username, String password) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("url", urlField.getText().toString().trim());
        editor.putString("username", username);
        editor.putString("password", password);
        editor.commit();
    }

    /**
     * Posts ToastTask to the UI thread, so code running on other threads can report an error
     * through it.
     */
    void showError(String message) {
        runOnUiThread(new ToastTask(this, message));
    }

    /**
     * Hands the chosen blog, the account and the picture path to WordpressNewPostActivity as
     * string extras, and waits for its answer under NEW_POST_ACT_REQUEST_CODE.
     */
    void selectBlog(String blogId, String blogUrl, String blogName, String username, String password) {
        Intent intent = new Intent(this, WordpressNewPostActivity.class);
        intent.putExtra("blogId", blogId);
        intent.putExtra("blogUrl", blogUrl);
        intent.putExtra("blogName", blogName);
        intent.putExtra("username", username);
        intent.putExtra("password", password);
        intent.putExtra("path", imagePath);
        startActivityForResult(intent, NEW_POST_ACT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Whatever code the post screen returns becomes this screen's result, and this screen
        // closes, so its caller sees one answer; extras of the returned intent are not passed on.
        if (requestCode == NEW_POST_ACT_REQUEST_CODE) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back ends the screen with RESULT_FIRST_USER instead of the default RESULT_CANCELED, so
        // the caller can tell the two apart; every key still reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_FIRST_USER);
            finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
