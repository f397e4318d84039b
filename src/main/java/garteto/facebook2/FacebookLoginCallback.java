/*
 * Receives the outcome of a login started by a LoginRunnable and acts on the host reached through
 * parent.owner. On success it sets newToken for interactive logins, updates the UserSession login
 * flag, saves the session and fetches the user; cancelling reports error 10001, and other errors
 * are only logged.
 */
package garteto.facebook2;

import android.os.Bundle;

import com.taldetor.android.AppLog;

import garteto.errors.CodedException;
import garteto.errors.DialogError;
import garteto.errors.FacebookListener;
import garteto.facebook.SessionStore;
import garteto.facebook.UserSession;

class FacebookLoginCallback implements FacebookListener {
	final LoginRunnable parent;
	private final boolean fromUi;
	
	FacebookLoginCallback(LoginRunnable parent, boolean fromUi) {
		this.parent = parent;
		this.fromUi = fromUi;
	}
	
    @Override
    public void onComplete(Bundle values) {
		try {
			if(fromUi) {
				// Non-interactive logins leave newToken as it was.
				parent.owner.newToken = true;
			}
			
			if(UserSession.getInstance() != null) {
				UserSession.getInstance().setLoggedIn(parent.owner.newToken);
			}
			
			SessionStore.saveSession(parent.owner.session, parent.owner.getActivity());
			
			parent.owner.fetchUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public void onFacebookError(CodedException e) {
    	AppLog.debug(AlbumsFragmentHost.logTag, "onFacebookError : " + e.getMessage());
    }
	
    @Override
    public void onError(DialogError e) {
    	AppLog.debug(AlbumsFragmentHost.logTag, e.getMessage());
    }

    @Override
    public void onCancel() {
    	parent.owner.actionsListener.onFragmentError(10001);
    }
}
