/*
 * Screen that uploads an image file, passed as the "path" extra, to Tumblr as a photo post.
 * onCreate checks for stored credentials: if they exist, it posts at once on a PostImageThread;
 * otherwise it shows the login form, whose button leads through AuthButtonListener and LoginThread
 * to attemptLogin, which authenticates, stores the credentials and posts. Both paths end in
 * postImage2, which builds a multipart body from the stored credentials and optional arguments and
 * sends it. It finishes with RESULT_OK on HTTP 201, or through finishWithError with
 * RESULT_CANCELED. Pressing back or cancelling the progress dialog returns RESULT_FIRST_USER.
 */
package com.taldetor.android.tumblr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.taldetor.android.AppLog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import garteto.mime.MultipartEntity;
import garteto.mime.FileBody;
import garteto.mime.StringBody;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class TumblrOAuthActivity extends Activity {
    /**
     * Prefix prepended to every log message from this class.
     */
    private static final String logTag = TumblrOAuthActivity.class.getSimpleName() + " - ";
    /**
     * Intent extra that must carry the image file path; onCreate throws if it is absent.
     */
    private final String pathExtraKey = "path";
    /**
     * Extra key under which finishWithError hands the failure message back to the caller.
     */
    private final String errorMessageKey = "errorMessage";
    /**
     * Preference keys for the saved login; isAuthenticated treats the user as logged in only when
     * both are present.
     */
    private final String emailKey = "user_email";
    private final String passwordKey = "user_password";
    /**
     * Private preference file shared by the credentials and the twitter and private posting
     * defaults read in buildPostBody.
     */
    private final String prefsName = "TumblrPrefs";
    
    private SharedPreferences prefs = null;
    /**
     * Shared with AuthButtonListener and finishWithError; its message is replaced with the upload
     * text before posting begins.
     */
    ProgressDialog progressDialog = null;
    /**
     * Set once in onCreate from the intent, then read by PostImageThread and attemptLogin.
     */
    String imagePath = null;
    /**
     * HTML caption sent with every photo post from this screen.
     */
    String caption = "Taken with <a target='_blank' href='https://market.android.com/details?id=com.example.imaging&feature=top-free'>Example Imaging.</a>";

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Preferences are loaded before anything that reads credentials, namely isAuthenticated
        // and buildAuthBody.
        this.prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        setContentView(2130903257);

        // get file-path from intent-extra.
        Intent intent = getIntent();

        // A launch without the path extra crashes here instead of failing later during the upload.
        if (!intent.hasExtra(pathExtraKey)) {
            throw new IllegalStateException();
        }

        imagePath = intent.getStringExtra(pathExtraKey);
        AppLog.debug(logTag, "onCreate() - path: " + imagePath);
        
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(2131296259));
        // Cancelable so the user can back out of a slow login or upload; cancelling ends the
        // activity through CancelLoginListener.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new CancelLoginListener(this));

        try {
            // Stored credentials skip the form without being re-checked, so stale ones surface
            // only as a failed upload.
            if (isAuthenticated()) {
                // Offline: show the prompt on the UI thread and end with an error result.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showRetryPrompt();
                    finishWithError(getString(2131296291));
                } else {
                 // we are authenticated: just post the damn image...
                    AppLog.debug(logTag, "user is authenticated: doing postImage()...");
                    progressDialog.setMessage(getString(2131296260));
                 
                    // show a progress dialog
                    DialogUtils.showProgressDialog(this, progressDialog);
                    // The upload runs on its own thread because postImage2 makes blocking HTTP
                    // calls.
                    new PostImageThread(this).start();
                }
            } else {
                AppLog.debug(logTag, "user is not authenticated: calling doOAuth()...");

                // we are not yet authenticated: do an authentication
                showLoginForm();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure ends the activity with the exception message as its error.
            finishWithError(e.getMessage());
        }
    }
    
    private void showLoginForm() {
        // The login panel appears only when no stored credentials exist; the authorize button then
        // drives the rest of the flow.
        RelativeLayout tumblrLoginPanel = (RelativeLayout) findViewById(R.id.tumblr_login_panel);
        tumblrLoginPanel.setVisibility(View.VISIBLE);
        
        Button authButton = (Button) findViewById(R.id.authorize_button);
        authButton.setOnClickListener(new AuthButtonListener(this));
    }
    
    /**
     * Runs on LoginThread. Each rejected input dismisses the progress dialog that
     * AuthButtonListener showed and toasts a message, which leaves the form open for another try;
     * only unexpected exceptions end the activity.
     */
    void attemptLogin(EditText emailEditText, EditText passEditText) {
        try {
            String email = emailEditText.getText().toString();
            if ("".equals(email)) {
                DialogUtils.dismissProgressDialog(this, progressDialog);
                ToastUtils.showToast(this, getString(2131296277));
                return;
            } else if (email.length() < 5 || email.indexOf("@") < 0 || email.indexOf(".") < 0) {
                DialogUtils.dismissProgressDialog(this, progressDialog);
                ToastUtils.showToast(this, getString(2131296278));
                return;
            }

            String pass = passEditText.getText().toString();
            // Whitespace-only passwords are rejected, but a non-blank password is sent untrimmed.
            if ("".equals(pass.trim())) {
                DialogUtils.dismissProgressDialog(this, progressDialog);
                ToastUtils.showToast(this, getString(2131296268));
                return;
            }
            // Credentials are saved only after the server accepts them, so buildAuthBody, which
            // reads them back from preferences, has them for the upload that follows.
            if (authenticate(email, pass)) {
                saveCredentials(email, pass);

                // The same dialog is reused for the upload: it is dismissed, given its new message
                // and shown again.
                DialogUtils.dismissProgressDialog(this, progressDialog);
                progressDialog.setMessage(getString(2131296260));
                // show a progress dialog
                DialogUtils.showProgressDialog(this, progressDialog);
                // The post runs directly on this worker thread; no PostImageThread is started.
                postImage2(imagePath, caption, new Bundle());
            } else {
                // A rejected login toasts a message and stays on the form; nothing is saved.
                DialogUtils.dismissProgressDialog(this, progressDialog);
                ToastUtils.showToast(this, 2131296264);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishWithError(e.getMessage());
        }
    }

    /**
     * Checks the email and password against Tumblr's authenticate endpoint with a form-encoded
     * POST. Only status 200 counts as success; any other status, and any exception after it is
     * logged, yields false. The call blocks, so callers must stay off the UI thread.
     */
    public boolean authenticate(String username, String password) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://www.tumblr.com/api/authenticate");
        
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("email", username));
            nameValuePairs.add(new BasicNameValuePair("password", password));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse responsePOST = httpclient.execute(httppost);
            if (responsePOST.getStatusLine().getStatusCode() == 200) {
                return true;
            }
        } catch (ClientProtocolException e) {
            AppLog.debug(logTag, "client protocol exception", e);
        } catch (IOException e) {
            AppLog.debug(logTag, "io exception", e);
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }
    
    /**
     * Builds the body from the credentials and params, adds the photo parts, sends it to the write
     * endpoint and turns the response into the activity's result. Success means exactly status
     * 201; any other code finishes with the server's reason phrase as the error.
     */
    public void postImage2(String path, String caption, Bundle params) {
        // build post-body
        MultipartEntity entity = buildPostBody(params);

        // add image
        try {
            entity.addPart("type", new StringBody("photo"));
            
            // A null caption leaves the part out instead of sending an empty one.
            if(caption != null)
                entity.addPart("caption", new StringBody(caption));
            
            File file = new File(path);
            entity.addPart("data", new FileBody(file));
            entity.addPart("link", new StringBody("imaging.example"));
        } catch (UnsupportedEncodingException e) {
            AppLog.debug(logTag, e.getMessage());
            finishWithError(e.getMessage());
        }
        
        // sendPost returns null after network errors; the NullPointerException that follows is
        // caught below and ends the activity with an error.
        HttpResponse endResult = sendPost(entity);
        // process response 
        try {
            if (endResult.getStatusLine().getStatusCode() == 201) {
                AppLog.debug(logTag, "Image Posted successfully.");
                // dismiss progress dialog
                DialogUtils.dismissProgressDialog(this, progressDialog);
                // tell the calling activity everything is fine
                setResult(RESULT_OK);
                finish();
            } else {
                AppLog.debug(logTag, "Image upload failed. Finishing with errorMessage..");
                // The reason phrase, e.g. "Forbidden" for a 403, becomes the errorMessage extra.
                finishWithError(endResult.getStatusLine().getReasonPhrase());
            }
        }

        catch (NullPointerException e) {
            AppLog.debug(logTag, "postEntity : Response was null");
            finishWithError(e.getMessage());
        }
    }

    /*
     * Builds the post body: the stored credentials plus the optional Tumblr API
     * arguments found in the bundle or in the preferences.
     */
    public MultipartEntity buildPostBody(Bundle params) {
        // first: add the stored user credentials.
        MultipartEntity outEntity = buildAuthBody(false);

        try {
            // A null bundle sends the credentials only; the twitter and private preference
            // defaults apply only when a bundle is given, even an empty one.
            if (params != null) {
                // An explicit bundle value wins; otherwise a true "twitter" preference adds
                // send-to-twitter=1.
                if (params.containsKey("send-to-twitter")) {
                    outEntity.addPart("send-to-twitter", new StringBody(params.getString("send-to-twitter")));
                    AppLog.debug(logTag, "send-to-twitter: " + params.getString("send-to-twitter"));
                } else {
                    if (this.prefs.getBoolean("twitter", false)) {
                        outEntity.addPart("send-to-twitter", new StringBody("1"));
                    }
                }

                if (params.containsKey("group")) {
                    // The group name is expanded to a full blog host, e.g. "photos" becomes
                    // "photos.tumblr.com".
                    String group = params.getString("group") + ".tumblr.com";
                    outEntity.addPart("group", new StringBody(group));
                    AppLog.debug(logTag, "group: " + params.getString("group"));
                }

                if (params.containsKey("private")) {
                    outEntity.addPart("private", new StringBody(params.getString("private")));
                    AppLog.debug(logTag, "private: " + params.getString("private"));
                } else {
                    // Same rule as twitter: the bundle's value first, else a true "private"
                    // preference sends private=1.
                    if (this.prefs.getBoolean("private", false)) {
                        outEntity.addPart("private", new StringBody("1"));
                    }
                }

                if (params.containsKey("format")) {
                    // The format is lowercased before sending, e.g. "HTML" becomes "html".
                    outEntity.addPart("format", new StringBody(params.getString("format").toLowerCase()));
                    AppLog.debug(logTag, "format: " + params.getString("format").toLowerCase());
                }
                
                if (params.containsKey("tags")) {
                    outEntity.addPart("tags", new StringBody(params.getString("tags")));
                    AppLog.debug(logTag, "tags: " + params.getString("tags"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            AppLog.warn(logTag, "unsupported encoding: " + e.getMessage());
            finishWithError(e.getMessage());
        }
        
        return outEntity;
    }

    /**
     * Posts the body to the write endpoint with a new DefaultHttpClient for each call. It returns
     * the raw response for any status, or null after logging a protocol or I/O error, so callers
     * must handle null.
     */
    private HttpResponse sendPost(MultipartEntity outEntity) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://www.tumblr.com/api/write");

        try {
            httppost.setEntity(outEntity);
            HttpResponse responsePOST = httpclient.execute(httppost);
            return responsePOST;
        } catch (ClientProtocolException e) {
            AppLog.error(logTag, "client proto exception!", e);
        } catch (IOException e) {
            AppLog.error(logTag, "io exception", e);
        }
        
        return null;
    }

    /**
     * Starts every upload body with the stored email and password plus a generator attribution, so
     * it depends on saveCredentials or an earlier login having stored them.
     */
    private MultipartEntity buildAuthBody(Boolean passTokenOnly) {
        MultipartEntity outEntity = new MultipartEntity();
        
        try {
            outEntity.addPart("email", new StringBody(prefs.getString(emailKey, null)));
            outEntity.addPart("password", new StringBody(prefs.getString(passwordKey, null)));
            outEntity.addPart("generator", new StringBody("<a href='imaging.example'>Example Imaging</a>"));
        } catch (UnsupportedEncodingException e) {
            AppLog.warn(logTag, e.getMessage());
        }
        
        return outEntity;
    }

    private boolean isAuthenticated() {
        String userName = prefs.getString(emailKey, null);
        String userPass = prefs.getString(passwordKey, null);

        // Checks only that both values exist, not that the server still accepts them.
        return userName != null && userPass != null;
    }

    private void saveCredentials(String userName, String userPass) {
        // hold these values for later use in the shared-preferences.
        SharedPreferences.Editor editor = this.prefs.edit();

        editor.putString(emailKey, userName);
        editor.putString(passwordKey, userPass);

        // commit() writes synchronously, so the credentials are persisted before the upload
        // starts.
        editor.commit();
    }

    /**
     * Routes the dialog through runOnUiThread, so callers on any thread can use it.
     */
    final void showRetryPrompt() {
        runOnUiThread(new ShowAuthPromptRunnable(this));
    }

    /**
     * Common failure exit: it dismisses the progress dialog, returns RESULT_CANCELED with the
     * message under errorMessageKey and finishes; callers include attemptLogin and postImage2 on
     * worker threads.
     */
    void finishWithError(String errorMessage) {
        DialogUtils.dismissProgressDialog(this, progressDialog);
        Intent result = new Intent();
        result.putExtra(errorMessageKey, errorMessage);
        
        setResult(RESULT_CANCELED, result);
        
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppLog.debug(logTag, "Finishing ...");
            // Back returns RESULT_FIRST_USER, matching a cancelled progress dialog, so callers can
            // tell a user exit from success or error.
            setResult(RESULT_FIRST_USER);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

}
