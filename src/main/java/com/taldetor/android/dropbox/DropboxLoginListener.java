/*
 * What a login task needs from its host: the session, places to store the resulting config and
 * tokens, progress and message hooks, and completion with the account info.
 */
package com.taldetor.android.dropbox;

import garteto.dropboxclient.AccountInfo;
import garteto.dropboxclient.DropBoxSession;
import garteto.dropboxclient.DropboxConfig;

public interface DropboxLoginListener
{
	public DropBoxSession getSession();
	
	public void setConfig(DropboxConfig config); 

	public void saveCredentials(String accessKey, String accessSecret);

	public void hideProgress();

	public void showMessage(String msg);
	
	public void onLoginComplete(AccountInfo info);
}
