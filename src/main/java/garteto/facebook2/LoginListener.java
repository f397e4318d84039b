/*
 * Login dialog callback for the accounts screen, reached through LoadAccountsRunnable's owner.
 * Success saves the session and then loads friends. Facebook and dialog errors are only logged.
 * Cancel reports code 10001 to the activity, which must implement ImageSelectionListener.
 */
package garteto.facebook2;

import android.os.Bundle;

import com.taldetor.android.AppLog;

import garteto.util.ImageSelectionListener;
import garteto.facebook.SessionStore;
import garteto.errors.CodedException;
import garteto.errors.DialogError;
import garteto.errors.FacebookListener;

class LoginListener implements FacebookListener {
	
	final LoadAccountsRunnable owner;
	
	LoginListener(LoadAccountsRunnable owner) {
		this.owner = owner;
	}
    
	@Override
	public void onComplete(Bundle values) {
        // A failure while saving the session or loading friends is printed and goes no further.
        try {
			SessionStore.saveSession(owner.owner.session, owner.owner.getActivity());
			owner.owner.loadFriends();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	@Override
    public void onFacebookError(CodedException error) {
    	AppLog.debug(owner.owner.logTag, "onFacebookError : " + error.getMessage());
    }
    
	@Override
    public void onError(DialogError e) {
    	AppLog.debug(owner.owner.logTag, e.getMessage());
    }

	@Override
    public void onCancel() {
    	((ImageSelectionListener) owner.owner.getActivity()).onFragmentCancel(10001);
    }
}
