/*
 * Restores a Dropbox login from an access key and secret kept in the private "prefs" preferences.
 * checkLogin loads the pair, and restoreSession logs in with it on a config built once from the
 * app key and secret. The listener then hears onAuthSuccess or onAuthFailure; set it before
 * checkLogin, because a null listener drops the result.
 */
package com.taldetor.android.dropbox;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldetor.android.AppLog;

import garteto.dropboxclient.DropBoxSession;
import garteto.dropboxclient.DropboxConfig;

public class DropBoxSessionManager
{
  private DropBoxSession session = new DropBoxSession();
  public Context context;
  public String appKey = "";
  public String appSecret = "";
  public static final String TAG = DropBoxSessionManager.class.getSimpleName() + " - ";
  private DropboxConfig authRequest = null;
  DropBoxAuthListener listener;

  public DropBoxSessionManager(Context context, String key, String secret)
  {
    this.context = context;
    this.appKey = key;
    this.appSecret = secret;
  }

  protected boolean restoreSession(String[] storedKeys) {
    if (this.authRequest == null) {
      this.authRequest = createAuthRequest();
    }
    if (storedKeys != null) {
      // The login result replaces the cached config, so after a failed login it is null and the
      // next call builds a fresh one. Index 0 holds the key and index 1 the secret.
      this.authRequest = this.session.loginWithToken(storedKeys[0], storedKeys[1], this.authRequest);

      if (this.authRequest != null) {
        return true;
      }
    }
    AppLog.debug("Dropbox getuserinfo", "Failed user authentication for stored login tokens.");

    // Both failure paths end here, wiping the stored pair so the next checkLogin finds no keys and
    // reports failure without trying them again.
    clearStoredKeys();

    return false;
  }

  protected DropboxConfig createAuthRequest() {
    if (this.authRequest == null) {
      this.authRequest = this.session.createConfig(null, false);
      // The key and secret are copied only when the config is first built, so later changes to
      // appKey or appSecret do not reach it.
      this.authRequest.consumerKey = this.appKey;
      this.authRequest.consumerSecret = this.appSecret;
      this.authRequest.server = "api.dropbox.com";
      this.authRequest.contentServer = "api-content.dropbox.com";
      this.authRequest.port = 443;
    }

    return this.authRequest;
  }

  public void clearStoredKeys()
  {
    SharedPreferences prefs = this.context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    // clear removes every entry in "prefs", not only the two access values, and commit writes
    // synchronously.
    editor.clear();
    editor.commit();
  }

  public String[] loadStoredKeys() {
    SharedPreferences prefs = this.context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    String accessKey = prefs.getString("ACCESS_KEY", null);
    String accessSecret = prefs.getString("ACCESS_SECRET", null);

    if ((accessKey != null) && (accessSecret != null)) {
      String[] retKeys = { accessKey, accessSecret };
      return retKeys;
    }
    return null;
  }

  public void checkLogin() {
    String[] keys = loadStoredKeys();

    if (keys != null) {
      boolean logged = restoreSession(keys);

      if (logged) {
        if (this.listener != null)
          this.listener.onAuthSuccess();
      }
      else if (this.listener != null)
        this.listener.onAuthFailure();
    }
    else
    {
      if (this.listener != null)
        this.listener.onAuthFailure();
    }
  }

  public void setListener(DropBoxAuthListener listener)
  {
    this.listener = listener;
  }
}
