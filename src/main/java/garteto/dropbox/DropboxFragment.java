/*
 * Hosts a Dropbox browser. onCreate reads the consumer key, consumer secret, mode and the mode's
 * extra from the launching Intent, and onCreateView either restores a session from tokens kept in
 * SharedPreferences or shows the login form. startLogin validates input and runs a
 * DropboxLoginTask; when showAccountInfo receives a non-null account it builds the API objects and
 * lists the root folder. Listings, thumbnails, downloads and uploads all go through one
 * DropBoxAsyncRunner bound to the session, and each result returns through a callback class that
 * holds this fragment and uses its public fields. The method field picks get mode, which needs a
 * cache directory, or post mode, which shows the upload button.
 */
package garteto.dropbox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;
import com.taldetor.android.dropbox.DropBoxAsyncRunner;
import com.taldetor.android.dropbox.DropBoxDataSource;
import com.taldetor.android.dropbox.DropBoxFilesAdapter;
import com.taldetor.android.dropbox.DropboxLoginTask;

import java.io.IOException;

import garteto.util.DialogUtils;
import garteto.util.ImageSelectionListener;
import garteto.dropboxclient.AccountInfo;
import garteto.dropboxclient.AppCredentials;
import garteto.dropboxclient.DropBoxApi;
import garteto.dropboxclient.DropBoxSession;
import garteto.dropboxclient.DropboxConfig;
import garteto.dropboxclient.DropboxEntry;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthException;

public class DropboxFragment extends Fragment implements DropBoxDataSource{

    /**
     * Shared with MetadataUpdater, which logs under the same tag.
     */
    static final String LOG_TAG = DropboxFragment.class.getSimpleName() + " - ";

    /**
     * Created in onCreate and shown or dismissed here and by DownloadCallback and UploadCallback;
     * an upload switches its message for good.
     */
    public ProgressDialog progressDialog;

    /**
     * Name of the file last passed to downloadFile; DownloadCallback appends it to the cache file
     * name.
     */
    public String selectedName;
    
    private  DropBoxSession session = new DropBoxSession();

    
    /**
     * Both stay null until showAccountInfo builds them; loadThumbnail hands them to the runner as
     * they are.
     */
    protected DropBoxApi dropboxApi = null;
    protected AppCredentials appCredentials = null;
    /**
     * Field initializers run in textual order, so session is already set when the runner receives
     * it here.
     */
    private   DropBoxAsyncRunner dropboxManager = new DropBoxAsyncRunner(session);
    DropBoxFilesAdapter listAdapter = null;

    private ScrollView loginForm = null;
    ListView fileList = null;
    
    private EditText emailInput = null;
    private EditText passwordInput = null;
    private Button loginButton = null;
    private Button actionButton = null;
    
    /**
     * Cached config: getApiConfig creates it lazily, restoreSession replaces it with the token
     * login's result, and setApiConfig overrides it.
     */
    private DropboxConfig apiConfig = null;

    private String consumerKey = null;
    private String consumerSecret = null;
    
    
    
    /**
     * Mode string from the intent: dropboxMethodGet needs a cache directory for downloads, and
     * dropboxMethodPost needs an upload path and shows the action button.
     */
    public String method = "dropboxMethodGet";
    /**
     * Value of the intent's path extra, passed to uploadFile; it stays empty outside post mode.
     */
    private String targetPath = "";
    
    /**
     * Folder that DownloadCallback writes fetched files into; set only in get mode.
     */
    String cacheDir = "";
    
    /**
     * Set from listing metadata by MetadataUpdater, so it is null until the first listing is
     * installed.
     */
    public String currentPath;
    public String parentPath = "";


    public View rootView = null;
    public Activity activity = null;
    
    /**
     * Logs in with a stored key and secret. A null config from loginWithToken counts as failure,
     * and then every stored preference is cleared, so the next onCreateView finds no tokens and
     * shows the login form.
     */
    protected boolean restoreSession(String[] storedCredentials) {
        
            
        if (apiConfig == null) {
            apiConfig = this.getApiConfig();
        }
        
        // Index 0 is the access key and index 1 the secret, in the order getStoredCredentials
        // returns them; a null array goes straight to clearing.
        if(storedCredentials != null) {
            apiConfig = session.loginWithToken(storedCredentials[0], storedCredentials[1], apiConfig);
            if(apiConfig != null) return true;
        }

        AppLog.debug(LOG_TAG, "Failed user authentication for stored login tokens.");
        this.clearCredentials();
        return false;
    }
    
    /**
     * Creates the config once, using the intent's consumer key and secret and port 443. Later
     * calls return the cached object, including one set by restoreSession or setApiConfig.
     */
    protected DropboxConfig getApiConfig() {

        if (apiConfig == null) {
            apiConfig = session.createConfig(null, false);
            
            apiConfig.consumerKey = consumerKey;
            apiConfig.consumerSecret = consumerSecret;
            apiConfig.server = "api.dropbox.com";
            apiConfig.contentServer = "api-content.dropbox.com";
            apiConfig.port = 443;
        }

        return apiConfig;
    }

    public void setApiConfig(DropboxConfig apiConfig) {
        this.apiConfig = apiConfig;
    }
    
    
    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    public String getCurrentPath() {
        return currentPath;
        
    }
    
    public DropBoxSession getSession() {
        return session;
    }
    
    /**
     * Returns {key, secret} only when both are stored; if either is missing the result is null,
     * which onCreateView treats as logged out.
     */
    public String[] getStoredCredentials() {
        SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String key = prefs.getString("ACCESS_KEY", null);
        String secret = prefs.getString("ACCESS_SECRET", null);
        if (key != null && secret != null) {
            String[] retArr = new String[2];
            retArr[0] = key;
            retArr[1] = secret;
            return retArr;
        }

        return null;
    }
    
    /**
     * commit writes synchronously, so the tokens are stored before this returns.
     */
    public void saveCredentials(String key,String secret) {
        SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("ACCESS_KEY", key);
        edit.putString("ACCESS_SECRET", secret);
        edit.commit();
    }
    
    
    /**
     * Clears the whole prefs file, not only the two token keys.
     */
    public void clearCredentials() {
        SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.commit();
    }
    
    public void showToast(String msg) {
        Toast error = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
        error.show();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because the other methods and every callback class use this field;
        // parseIntentExtras needs it right away.
        activity = getActivity();
        
        // Throws IllegalStateException when a required extra is missing, so creation stops before
        // the dialog is built.
        parseIntentExtras();

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(R.string.confirm_authentication));
        progressDialog.setCancelable(true);

        // Needed for onPrepareOptionsMenu to be called, where the menu is emptied.
        setHasOptionsMenu(true);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.f_dropbox_browser_sherlok, null);

        loginForm = (ScrollView) rootView.findViewById(R.id.dropboxLoginForm);
        fileList = (ListView) rootView.findViewById(R.id.dropboxLoginList);

        emailInput = (EditText) rootView.findViewById(R.id.dropboxLoginEmail);
        passwordInput = (EditText) rootView.findViewById(R.id.dropboxLoginPassword);
        loginButton = (Button) rootView.findViewById(R.id.dropboxLoginActionButton);

        actionButton = (Button) rootView.findViewById(R.id.dropboxActionButton);

        loginButton.setOnClickListener(new LoginClickListener(this));
        // Visible only in post mode; showAccountInfo applies the same rule after login.
        actionButton.setVisibility(method.equals("dropboxMethodPost") ? View.VISIBLE : View.GONE);
        actionButton.setOnClickListener(new BrowseClickListener(DropboxFragment.this));
        
        String[] storedKeys = this.getStoredCredentials();

        // With stored tokens, a successful restore goes straight to startLogin, whose
        // authenticated branch skips the email and password checks.
        if (storedKeys != null) {
            AppLog.debug(LOG_TAG,"Logged in already");

            if (this.restoreSession(storedKeys)) {
                //authenticated
                startLogin();
            }
        }
        else {
           AppLog.debug(LOG_TAG,"not logged in .");
           loginForm.setVisibility(View.VISIBLE);
        }
        
        
        ((ImageSelectionListener) this.getActivity()).dismissProgressDialog();

        return rootView;
    }
    
    
    /**
     * Shows the progress dialog, then either logs in with the session's existing authentication or
     * validates the form before starting DropboxLoginTask. Every failed check dismisses the dialog
     * again and shows a toast.
     */
    final void startLogin() {

        DialogUtils.showProgressDialog(activity, progressDialog);
        
        // An authenticated session, as after restoreSession, needs no email or password, so null
        // is passed for both.
        if (session.isAuthenticated()) {
            
            new DropboxLoginTask(this, null, null, this.getApiConfig()).execute();
        } else {
            // connecting user
            String email = emailInput.getText().toString();
            
            if ("".equals(email.trim())){
                DialogUtils.dismissProgressDialog(activity, progressDialog);
                showToast(this.getString(R.string.empty_email_field));
            }
            else if(email.length() < 5 || email.indexOf("@") < 0 || email.indexOf(".") < 0 ){
                DialogUtils.dismissProgressDialog(activity, progressDialog);
                showToast(this.getString(R.string.invalid_email));
            }
            else {
                String password = passwordInput.getText().toString();
                
                // The password must be non-blank and at least 6 characters; the length counts
                // surrounding spaces, so "  abcd" has length 6 and passes.
                if("".equals(password.trim())){
                    DialogUtils.dismissProgressDialog(activity, progressDialog);
                    showToast(this.getString(R.string.empty_password_field));
                }
                else if(password.length() < 6){
                    DialogUtils.dismissProgressDialog(activity, progressDialog);
                    showToast(this.getString(R.string.invalid_password));
                }
                else {
                    
                    new DropboxLoginTask(this, email, password, this.getApiConfig()).execute();
                }
            }
        }
    }
    
    /**
     * A null account only dismisses the progress dialog. Otherwise the login form is hidden, the
     * header, footer and account name are shown, the API objects are built from the config's
     * authenticator, and the root folder is listed.
     */
    public void showAccountInfo(AccountInfo acctInfo) {
        DialogUtils.dismissProgressDialog(activity, progressDialog);
        if(acctInfo != null) {
            loginForm.setVisibility(View.GONE);

            ((RelativeLayout) rootView.findViewById(R.id.dropboxInnerWrapHeader)).setVisibility(View.VISIBLE);
            ((RelativeLayout) rootView.findViewById(R.id.dropboxInnerWrapFooter)).setVisibility(View.VISIBLE);

            TextView accountDisplayName = ((TextView) rootView.findViewById(R.id.dropboxAccountName));
            accountDisplayName.setText(acctInfo.displayName);

            if( "dropboxMethodPost".equals(method) ) {
                ((Button) rootView.findViewById(R.id.dropboxActionButton)).setVisibility(View.VISIBLE);
            }
           
            // If a constructor throws, the exception is printed and the listing below still
            // starts, with any field not yet assigned left unchanged.
            try {
                appCredentials = new AppCredentials(apiConfig.getAuthenticator());
                dropboxApi = new DropBoxApi(apiConfig.getAuthenticator(), appCredentials);
            } catch (OAuthCommunicationException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OAuthException e) {
                e.printStackTrace();
            }

            // Starts at "/" under the dropbox root; the result arrives in MetadataCallback.
            loadDirectory("dropbox", "/");
        }
    }
    
    public void loadDirectory(String root, String path) {
        // The listing goes to a new MetadataCallback, which installs it on the UI thread.
        dropboxManager.loadDirectory(root, path, 0, null, true, new MetadataCallback(this));
    }
    
    public void loadThumbnail(DropboxEntry pEntry, ImageView view) {

        // Entries without a thumbnail make no request, so the view keeps what it showed; the path
        // joins currentPath and the name, e.g. /Photos and a.jpg give /Photos/a.jpg.
        if(pEntry.thumbExists) {
            dropboxManager.loadThumbnail("dropbox", getCurrentPath() + "/" + pEntry.getFileName(), "medium", "JPEG", appCredentials, dropboxApi, view, new ImageLoadCallback(this));
        }

    }
    
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Empties the menu before the default handling runs.
        menu.clear();
        super.onPrepareOptionsMenu(menu);
    }
    
    public void reloadCurrentDirectory() {
            // Replaces the login message set in onCreate, and later uses of the same dialog keep
            // the upload text.
            progressDialog.setMessage(this.getString(R.string.confirm_upload));
            DialogUtils.showProgressDialog(activity, progressDialog);

            // Uploads targetPath into the listed folder; UploadCallback finishes the activity with
            // RESULT_OK on success or RESULT_CANCELED on error.
            dropboxManager.uploadFile("dropbox", getCurrentPath(), targetPath, new UploadCallback(this));
        
    }
    
    public void downloadFile(String fileName) {
        
        DialogUtils.showProgressDialog(activity, progressDialog);

        // Stored before the fetch so DownloadCallback can build the cache file name from it.
        selectedName = fileName;
        
        // DownloadCallback dismisses the dialog shown above in onStreamLoaded; its error path
        // finishes the activity instead.
        dropboxManager.fetchMetadata("dropbox", getCurrentPath() + "/" + fileName, null, new DownloadCallback(this));
    }
    
    /**
     * Requires dropboxConsumerKey, dropboxConsumerSecret and dropboxMethod, plus dropboxCacheDir
     * in get mode or path in post mode; a missing one throws IllegalStateException. A null intent
     * leaves every field at its default, and a method other than the two known values needs
     * neither extra.
     */
    private void parseIntentExtras() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            if (!intent.hasExtra("dropboxConsumerKey")) {
                throw new IllegalStateException();
            } else {
                consumerKey = intent.getStringExtra("dropboxConsumerKey");
                AppLog.debug(LOG_TAG, "onCreate() - consumerKey: " + consumerKey);
            }
            if (!intent.hasExtra("dropboxConsumerSecret")) {
                throw new IllegalStateException();
            } else {
                consumerSecret = intent.getStringExtra("dropboxConsumerSecret");
                // Only the arrival of the secret is logged, not its value.
                AppLog.debug(LOG_TAG, "onCreate() - consumerSecret received");
            }
            if (!intent.hasExtra("dropboxMethod")) {
                throw new IllegalStateException();
            } else {
                method = intent.getStringExtra("dropboxMethod");
                AppLog.debug(LOG_TAG, "onCreate() - method: " + method);
            }
            if ("dropboxMethodGet".equals(method)) {
                if (!intent.hasExtra("dropboxCacheDir")) {
                    throw new IllegalStateException();
                } else {
                    cacheDir = intent.getStringExtra("dropboxCacheDir");
                    AppLog.debug(LOG_TAG, "onCreate() - dropboxCacheDir: " + cacheDir);
                }
            }
            if ("dropboxMethodPost".equals(method)) {
                if (!intent.hasExtra("path")) {
                    throw new IllegalStateException();
                } else {
                    targetPath =  intent.getStringExtra("path");
                    AppLog.debug(LOG_TAG, "onCreate() - path: " + targetPath);
                }
            }
        }
        
    }
}
