/*
 * Non-UI counterpart of the login activity that works with tokens already stored in the prefs
 * preferences. It is given a Context, a consumer key and secret, and a remote path. upload records
 * the metadata, overwrite flag and files. startUpload then restores the session from the stored
 * tokens and, when the session is authenticated, loads the root folder, whose listing goes to
 * DropBoxMetadataCallback. Without stored or accepted tokens it only sets authenticated to false,
 * and hideProgress and showMessage do nothing.
 */
package com.taldetor.android.dropbox;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashMap;

import com.taldetor.android.AppLog;

import garteto.dropboxclient.AccountInfo;
import garteto.dropboxclient.DropBoxSession;
import garteto.dropboxclient.DropboxConfig;

public class DropboxAuthHelper implements DropboxLoginListener, DropBoxDataSource
{
	public static final String TAG = new StringBuilder(String.valueOf(DropboxAuthHelper.class.getSimpleName())).append(" - ").toString();

	private DropBoxSession session = new DropBoxSession();
	/**
	 * Runner sharing this helper's session instance.
	 */
	DropBoxAsyncRunner restClient = new DropBoxAsyncRunner(session);
	private DropboxConfig config = null;
	Context context = null;
	boolean authenticated = false;

	// Upload
	String remotePath = "";
	/**
	 * Upload arguments stored by upload before startUpload runs.
	 */
	HashMap metadata;
	Boolean overwrite;
	File[] files;
	public String consumerKey = "";
	public String consumerSecret = "";

	public DropboxAuthHelper(Context context, String consumerKey, String consumerSecret, String remotePath)
	{
		this.context = context;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.remotePath = remotePath;
	}

	public void upload(HashMap metadata, Boolean overwrite, File[] files)
	{
		this.metadata = metadata;
		this.overwrite = overwrite;
		this.files = files;

		startUpload();
	}

	public void startUpload()
	{
		// Reads the same prefs file that DropBoxOAuthMainActivity writes, so tokens saved by
		// either one are found here.
		String[] storedKeys = getStoredKeys();
		if (storedKeys != null)
		{
			// try logging in.
			if (restoreSession(storedKeys))
			{
				// A successful restoreSession is not enough: the session must also report itself
				// authenticated before the root folder is fetched.
				if (session.isAuthenticated())
					fetchFolder("dropbox", "/");
			}
			else
				authenticated = false;
		}
		else
		{
			authenticated = false;
		}

	}

	public void fetchFolder(String root, String dir)
	{
		restClient.loadDirectory(root, dir, 0, null, true, new DropBoxMetadataCallback(this));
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
		if (config == null)
			config = buildConfig();

		if (storedKeys != null)
		{
			// A failed token login wipes the whole prefs file, so the activity also finds no
			// tokens afterwards.
			config = session.loginWithToken(storedKeys[0], storedKeys[1], config);
			if (config != null)
				return true;
		}

		AppLog.debug("Dropbox getuserinfo", "Failed user authentication for stored login tokens.");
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
		// Built once, with the same fixed hosts and port as the activity.
		if (config == null)
		{
			config = session.createConfig(null, false);
			config.consumerKey = this.consumerKey;
			config.consumerSecret = this.consumerSecret;
			config.server = "api.dropbox.com";
			config.contentServer = "api-content.dropbox.com";
			config.port = 443;
		}
		return config;
	}

	public void clearCredentials()
	{
		SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.clear();
		edit.commit();
	}

	public String[] getStoredKeys()
	{
		SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		String key = prefs.getString("ACCESS_KEY", null);
		String secret = prefs.getString("ACCESS_SECRET", null);

		if (key != null && secret != null)
			return new String[] { key, secret };
		else
			return null;
	}

	@Override
	public DropBoxSession getSession()
	{
		return session;
	}

	@Override
	public void hideProgress()
	{
	}

	@Override
	public void setConfig(DropboxConfig config)
	{
		this.config = config;
	}

	@Override
	public void saveCredentials(String key, String secret)
	{
		SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("ACCESS_KEY", key);
		edit.putString("ACCESS_SECRET", secret);
		edit.commit();
	}

	@Override
	public void onLoginComplete(AccountInfo info)
	{
		// Login completion also fetches the root folder; a null info is ignored.
		if (info != null)
		{
			this.fetchFolder("dropbox", "/");
		}
	}

	@Override
	public void showMessage(String message)
	{
	}
}
