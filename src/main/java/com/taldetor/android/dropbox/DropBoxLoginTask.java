/*
 * Signs in to Dropbox on a background thread and reports to a DropboxLoginListener on the UI
 * thread. doInBackground logs in with the email and password only when the host's session isn't
 * already authenticated, then fetches account info. onPostExecute acts on the resulting code.
 */
package com.taldetor.android.dropbox;

import android.os.AsyncTask;

import com.taldetor.android.AppLog;

import garteto.dropboxclient.AccountInfo;
import garteto.dropboxclient.DropBoxSession;
import garteto.dropboxclient.DropboxConfig;

public class DropBoxLoginTask extends AsyncTask
{
  private static final String logTag = DropBoxLoginTask.class.getSimpleName() + " - ";
  AccountInfo accountInfo;
  DropboxConfig authRequest;
  String email;
  String password;
  DropboxLoginListener host;
  String message = "";

  public DropBoxLoginTask(DropboxLoginListener host, String email, String password, DropboxConfig AuthRequest)
  {
    this.host = host;
    this.email = email;
    this.password = password;
    this.authRequest = AuthRequest;
  }

  /**
   * Returns 1 when account info loads and 0 when it reports an error. Returns 2 when an exception
   * is thrown, or the login status itself when that status isn't 1. A login status of 2 is
   * therefore handled like a network error.
   */
  protected Integer doLogin(Void[] params)
  {
    try
    {
      DropBoxSession session = this.host.getSession();

      if (!session.isAuthenticated()) {
        this.authRequest = session.login(this.authRequest, this.email, this.password);
        // The host receives the updated config before the status is checked, so it sees failed
        // attempts too.
        this.host.setConfig(this.authRequest);

        if (this.authRequest.status != 1) {
          return Integer.valueOf(this.authRequest.status);
        }
      }

      this.accountInfo = session.getAccountInfo();

      if (!this.accountInfo.hasError()) {
        return Integer.valueOf(1);
      }
      AppLog.debug(logTag, "Account info error: " + this.accountInfo.errorCode + " " + this.accountInfo.errorMessage);
      return Integer.valueOf(0);
    }
    catch (Exception e) {
      AppLog.debug(logTag, "Error in logging in.", e);
    }return Integer.valueOf(2);
  }

  protected void onLoginResult(Integer resultCode)
  {
    int i = resultCode.intValue();

    if (i == 1) {
      // Credentials are saved whenever authRequest holds status 1, whether it came from this login
      // or from the config passed in when the session was already authenticated.
      if ((this.authRequest != null) && (this.authRequest.status == 1))
      {
        this.host.saveCredentials(this.authRequest.accessKey, this.authRequest.accessSecret);
      }if (this.accountInfo != null) {
        this.host.onLoginComplete(this.accountInfo);
      }
    } else if (i == 2) {
      AppLog.debug(logTag, "Network error: " + this.authRequest.error);
      this.host.hideProgress();
      this.host.showMessage("Network error: " + this.authRequest.error);
    } else {
      // Codes other than 1 and 2, such as 0, only hide the progress and show no message.
      AppLog.debug(logTag, "Unsuccessful login. Incorrect email or password.");
      this.host.hideProgress();
    }
  }

  @Override
  protected Object doInBackground(Object[] params)
  {
    return doLogin(null);
  }

  @Override
  protected void onPostExecute(Object result)
  {
    onLoginResult((Integer)result);
  }
}
