/*
 * Activity that logs into Dropbox and then lists, downloads or uploads files, depending on the
 * dropboxMethod extra. onCreate reads the required extras and wires the login and upload buttons.
 * When access tokens are stored in the prefs preferences, it restores the session and logs in at
 * once; otherwise it shows the login form. Requests go through a DropBoxAsyncRunner built on this
 * activity's DropBoxSession, and their results reach callback objects that call back into this
 * activity. currentPath and pendingPath track folder navigation, and the back key loads
 * pendingPath.
 */
package com.taldetor.android.dropbox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import com.taldetor.android.AppLog;

import garteto.util.ActivityHelper2;
import garteto.util.DialogUtils;
import garteto.dropboxclient.AccountInfo;
import garteto.dropboxclient.AppCredentials;
import garteto.dropboxclient.DropBoxApi;
import garteto.dropboxclient.DropBoxSession;
import garteto.dropboxclient.DropboxConfig;
import garteto.dropboxclient.DropboxEntry;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthException;

/**
 * Supports Dropbox login and file operations such as listing, thumbnails, upload and download.
 */
public class DropBoxOAuthMainActivity extends Activity implements DropboxLoginListener, DropBoxDataSource
{
	/**
	 * Log prefix: the simple class name followed by a dash separator.
	 */
	static final String TAG = 
		new StringBuilder(String.valueOf(DropBoxOAuthMainActivity.class.getSimpleName())).append(" - ").toString();
	/**
	 * Name of the file last requested through downloadFile, relative to currentPath.
	 */
	public String selectedFile;
	/**
	 * Folder currently shown; it is used to build the paths for thumbnails, downloads and uploads.
	 */
	public String currentPath;
	/**
	 * A single progress dialog is shared by login, upload and download. refreshFolder overwrites
	 * its message, and nothing shown resets it.
	 */
	public ProgressDialog progressDialog;
	private DropBoxSession session = new DropBoxSession();

	// dropbox Api and OAuth consumer
	protected DropBoxApi dropboxApi = null;
	/**
	 * Both stay null until onLoginComplete builds them; loadThumbnail passes them along as they
	 * are.
	 */
	protected AppCredentials oauthConsumer = null;

	/**
	 * The runner is built on the same session instance that the login code uses.
	 */
	private DropBoxAsyncRunner restClient = new DropBoxAsyncRunner(session);
	DropBoxEntriesAdapter folder = null;

	private ScrollView loginScroll = null;

	ListView fileList = null;
	private EditText emailField = null;
	private EditText passwordField = null;

	private Button loginButton = null;
	private Button uploadButton = null;
	/**
	 * Created lazily by buildConfig and replaced by restoreSession and setConfig. It becomes null
	 * again after a failed token login.
	 */
	private DropboxConfig dropboxConfig = null;

	/**
	 * Consumer key and secret from the launching intent; buildConfig copies them into the config.
	 */
	private String consumerKey = null;
	private String consumerSecret = null;
	
	/**
	 * Mode from the dropboxMethod extra. dropboxMethodGet requires a cache directory.
	 * dropboxMethodPost requires a path and shows the upload button. dropboxMethodAuth finishes
	 * with RESULT_OK right after login.
	 */
	public String method = "dropboxMethodGet";
	/**
	 * Passed as the third argument of uploadFile; it is read from the path extra only in post
	 * mode.
	 */
	private String remotePath = "";
	String cacheDir = "";
	/**
	 * Folder the back key loads; an empty value makes back finish the activity.
	 */
	public String pendingPath = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ActivityHelper2.removeTitle(this);
		ActivityHelper2.setFullscreen(this);

		setContentView(R.layout.sz_dropbox_oauth_main);

		// process intent and extract required information
		readIntentExtras();

		// The dialog is created after the extras are read, and it is cancelable, so the user can
		// dismiss it during a request.
		DropBoxOAuthMainActivity.this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage(getString(R.string.req_progress_processing_img));
		this.progressDialog.setCancelable(true);

		// grab handles to UI elements
		loginScroll = (ScrollView) findViewById(R.id.loginScroll);
		fileList = (ListView) findViewById(R.id.fileList);

		emailField = (EditText) findViewById(R.id.email);
		passwordField = (EditText) findViewById(R.id.password);
		loginButton = (Button) findViewById(R.id.loginButton);
		uploadButton = (Button) findViewById(R.id.uploadButton);
		
		loginButton.setOnClickListener(new LoginClickListener(this));
		// method already holds the intent value here because readIntentExtras ran first, so the
		// upload button appears only in post mode.
		uploadButton.setVisibility(method.equals("dropboxMethodPost")?View.VISIBLE:View.GONE);
		uploadButton.setOnClickListener(new UploadClickListener(this));

		// With stored tokens, the session is restored and the login runs without the form. A
		// failed restore clears the stored preferences and starts no login.
		String[] storedKeys = getStoredKeys();
		if (storedKeys != null)
		{
			AppLog.debug(TAG, "Logged in already");
			if (restoreSession(storedKeys))
				startLogin();
		}
		else
		// not logged in.
		{
			AppLog.debug(TAG, "not logged in .");

			loginScroll.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * logs in with the existing session or with the entered email and password
	 */
	final void startLogin()
	{
		// The dialog is shown up front, so each validation failure below has to dismiss it before
		// showing its message.
		DialogUtils.showProgressDialog(this, progressDialog);

		if (session.isAuthenticated())
		{
			// An authenticated session logs in with null email and password.
			new DropBoxLoginTask(this, null, null, buildConfig()).execute();
		}
		else
		{
			String email = emailField.getText().toString();
			if ("".equals(email.trim()))
			{
				DialogUtils.dismissProgressDialog(this, progressDialog);
				showMessage(getString(R.string.msg_login_error_empty_email));
			}
			else if (email.length() < 5 || email.indexOf("@") < 0 || email.indexOf(".") < 0)
			{
				DialogUtils.dismissProgressDialog(this, progressDialog);
				showMessage(getString(R.string.msg_login_error_wrong_email));
			}
			else
			{
				String password = passwordField.getText().toString();
				// The password must be non-blank and at least 6 characters long. The length counts
				// untrimmed characters, so " abcde" passes.
				if ("".equals(password.trim()))
				{
					DialogUtils.dismissProgressDialog(this, progressDialog);
					showMessage(getString(R.string.msg_login_error_empty_password));
				}
				else if (password.length() < 6)
				{
					DialogUtils.dismissProgressDialog(this, progressDialog);
					showMessage(getString(R.string.msg_login_error_password_too_short));
				}
				else
				{
					// Typed credentials are sent only here; buildConfig reuses the cached config
					// when one exists.
					new DropBoxLoginTask(this, email, password, buildConfig()).execute();
				}
			}
		}
	}

	@Override
	public void onLoginComplete(AccountInfo info)
	{
		// The dialog is dismissed for both outcomes. A null info leaves the screen as it is and
		// shows no message.
		DialogUtils.dismissProgressDialog(this, progressDialog);

		if(info != null)
		{
			// Auth mode ends here with RESULT_OK and never builds the API objects or lists files.
			if(method.equals("dropboxMethodAuth"))
			{
				// just return after authentication.
				setResult(RESULT_OK);
				DropBoxOAuthMainActivity.this.finish();
			}
			else
			{
				loginScroll.setVisibility(View.GONE);

				((RelativeLayout) findViewById(R.id.userInfo)).setVisibility(View.VISIBLE);
				((RelativeLayout) findViewById(R.id.fileInfo)).setVisibility(View.VISIBLE);

				TextView label = (TextView) findViewById(R.id.userEmail);
				label.setText(info.email);

				if("dropboxMethodPost".equals(method))
					((Button)findViewById(R.id.uploadButton)).setVisibility(View.VISIBLE);

				// Builds the OAuth consumer and the API from the authenticator of dropboxConfig,
				// which must be non-null here. Any failure is only printed and leaves the failed
				// objects null, and the root listing still starts.
				try
				{
					oauthConsumer = new AppCredentials(dropboxConfig.getAuthenticator());
					dropboxApi = new DropBoxApi(dropboxConfig.getAuthenticator(), oauthConsumer);
				}
				catch (OAuthCommunicationException oae)
				{
					oae.printStackTrace();
				}
				catch (IOException ioe)
				{
					ioe.printStackTrace();
				}
				catch (OAuthException oe)
				{
					oe.printStackTrace();
				}

				// Lists the root of the dropbox store. MetadataCallback receives the result and
				// updates the list on the UI thread.
				fetchMetadata("dropbox", "/");
			}
		}
	}

	public void fetchMetadata(String root, String dir)
	{
		// Asynchronous folder load through the shared runner. Its errors reach a new
		// MetadataCallback, which only prints them.
		restClient.loadDirectory(root, dir, 0, null, true, new MetadataCallback(this));
	}

	/**
	 * load thumbnail
	 */
	public void loadThumbnail(DropboxEntry entry, ImageView imageView)
	{
		/*
		 * load the Dropbox thumbnail if it is an image
		 */
		if (entry.thumbExists)
		{
			// Entries without a thumbnail are skipped. Otherwise the path is currentPath, a slash
			// and the file name, so /Photos and a.jpg give /Photos/a.jpg, requested as a medium
			// JPEG.
			String path = getCurrentPath() + "/" + entry.getFileName();
			restClient.loadThumbnail("dropbox", path, "medium", "JPEG", 
									oauthConsumer, dropboxApi, imageView,
					new ThumbnailCallback(this));
		}

	}

	public void refreshFolder()
	{
		// Starts an upload. The dialog message switches to the upload text and stays that way for
		// later uses of the dialog, and completion goes to DropBoxDownloadCallback's sibling
		// DropBoxFinishCallback.
		progressDialog.setMessage(getString(R.string.msg_file_upload));
		DialogUtils.showProgressDialog(this, progressDialog);
		
		restClient.uploadFile("dropbox", getCurrentPath(), remotePath, new DropBoxFinishCallback(this));
	}

	public void downloadFile(String file)
	{
		DialogUtils.showProgressDialog(this, progressDialog);

		// selectedFile is set before the asynchronous request is issued, so it holds this name by
		// the time any callback runs. The dialog stays shown until a callback dismisses it.
		this.selectedFile = file;
		restClient.fetchMetadata("dropbox", getCurrentPath() + "/" + file, 
							 null, new DropBoxDownloadCallback(this));		
	}

	/** 
	 * user back button--> loads the pending path, or finishes when there is none. 
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back consumes the key. With no pending path it finishes with RESULT_FIRST_USER;
		// otherwise it loads the pending folder instead of leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if ("".equals(getPendingPath())){
				setResult(RESULT_FIRST_USER);
				finish();
			}else
				fetchMetadata("dropbox", getPendingPath());

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * Try to get existing credentials saved or check if the user has already
	 * logged into the API
	 * 
	 * @param storedKeys
	 * @return true when the stored tokens were accepted. 
	 */
	protected boolean restoreSession(String[] storedKeys)
	{
		// loginWithToken receives the config, and its return value replaces it. A null return
		// means the tokens were not accepted, which clears the stored preferences and leaves
		// dropboxConfig null.
		if (dropboxConfig == null)
			dropboxConfig = buildConfig();

		if (storedKeys != null)
		{
			dropboxConfig = session.loginWithToken(storedKeys[0], storedKeys[1], dropboxConfig);
			if (dropboxConfig != null)
				return true;
		}

		AppLog.debug(TAG, "Failed user authentication for stored login tokens.");
		// clear() removes every key in the prefs file, not just the two token entries.
		this.clearCredentials();

		return false;
	}

	/**
	 * Builds a configuration with the default Application Keys.
	 * 
	 * @return configuration
	 */
	protected DropboxConfig buildConfig()
	{
		// The config is built only once, so later calls return the cached object even if the key
		// or secret changed. The host names and port 443 are fixed.
		if (dropboxConfig == null)
		{
			dropboxConfig = this.session.createConfig(null, false);
			dropboxConfig.consumerKey = this.consumerKey;
			dropboxConfig.consumerSecret = this.consumerSecret;
			dropboxConfig.server = "api.dropbox.com";
			dropboxConfig.contentServer = "api-content.dropbox.com";
			dropboxConfig.port = 443;
		}
		return dropboxConfig;
	}

	/** read parameters from intent **/
	private void readIntentExtras()
	{
		Intent intent = getIntent();
		// With a null intent nothing is read, and the defaults stay: method dropboxMethodGet and
		// empty paths.
		if (intent != null)
		{
			// Key, secret and method are required in every mode. A missing one throws
			// IllegalStateException out of onCreate.
			if (intent.hasExtra("dropboxConsumerKey"))
			{
				this.consumerKey = intent.getStringExtra("dropboxConsumerKey");
				AppLog.debug(TAG, "onCreate() - consumerKey: " + this.consumerKey);
			}
			else
				throw new IllegalStateException();

			if (intent.hasExtra("dropboxConsumerSecret"))
			{
				this.consumerSecret = intent.getStringExtra("dropboxConsumerSecret");
				AppLog.debug(TAG, "onCreate() - consumerSecret received");
			}
			else
				throw new IllegalStateException();

			if (intent.hasExtra("dropboxMethod"))
			{
				this.method = intent.getStringExtra("dropboxMethod");
				AppLog.debug(TAG, "onCreate() - method: " + this.method);
			}
			else
				throw new IllegalStateException();

			// Mode-specific extras: get mode needs dropboxCacheDir, post mode needs path, and auth
			// mode needs nothing more.
			if ("dropboxMethodGet".equals(this.method))
			{
				if (intent.hasExtra("dropboxCacheDir"))
				{
					this.cacheDir = intent.getStringExtra("dropboxCacheDir");
					AppLog.debug(TAG, "onCreate() - dropboxCacheDir: " + this.cacheDir);
				}
				else
					throw new IllegalStateException();
			}

			if ("dropboxMethodPost".equals(this.method))
			{
				if (intent.hasExtra("path"))
				{
					this.remotePath = intent.getStringExtra("path");
					AppLog.debug(TAG, "onCreate() - path: " + this.remotePath);
				}
				else
					throw new IllegalStateException();
			}
		}
	}

	@Override
	public void setConfig(DropboxConfig config)
	{
		// Called through DropboxLoginListener. buildConfig returns the new config as long as it is
		// non-null.
		this.dropboxConfig = config;
	}

	/**
	 * Keeps track of the pending path.
	 * 
	 * @param path
	 */
	public void setPendingPath(String path)
	{
		this.pendingPath = path;
	}

	public String getPendingPath()
	{
		return this.pendingPath;
	}

	/**
	 * Keeps track of the current path.
	 * 
	 * @param path
	 */
	public void setCurrentPath(String path)
	{
		this.currentPath = path;
	}

	public String getCurrentPath()
	{
		return this.currentPath;
	}

	@Override
	public DropBoxSession getSession()
	{
		return session;
	}

	public String[] getStoredKeys()
	{
		// Returns key and secret only when both ACCESS_KEY and ACCESS_SECRET are stored. If either
		// is missing it returns null, as if no login had happened.
		SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		String key = prefs.getString("ACCESS_KEY", null);
		String secret = prefs.getString("ACCESS_SECRET", null);

		if (key != null && secret != null)
			return new String[] { key, secret };
		else
			return null;
	}

	@Override
	public void saveCredentials(String key, String secret)
	{
		// Writes both tokens with a synchronous commit, in the same prefs file that getStoredKeys
		// reads and clearCredentials wipes.
		SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("ACCESS_KEY", key);
		edit.putString("ACCESS_SECRET", secret);
		edit.commit();
	}

	public void clearCredentials()
	{
		SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.clear();
		edit.commit();
	}

	@Override
	public void hideProgress()
	{
		DialogUtils.dismissProgressDialog(this, progressDialog);
	}

	@Override
	public void showMessage(String message)
	{
		// Long toast, used by the validation failures in startLogin and by login tasks through
		// DropboxLoginListener.
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
