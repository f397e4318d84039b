/*
 * Handles the signed-in user's profile response for AlbumsFragmentHost. If the error message
 * mentions token validation or Invalid, the token is marked invalid and the user is logged out
 * through AccountRefreshCallback. Otherwise the profile fields and access token are copied to the
 * host and the account is saved if missing. The host then shows login, resumes its action or shows
 * an account picker, depending on loginOnly and the stored fbAccounts.
 */
package garteto.facebook2;

import org.json.JSONObject;

import com.taldetor.android.AppLog;

import garteto.errors.BaseRequestListener;
import garteto.errors.CodedException;
import garteto.errors.JsonUtil;

public class UserInfoRequestListener extends BaseRequestListener {
	
	final AlbumsFragmentHost owner;
	
	public UserInfoRequestListener(AlbumsFragmentHost owner) {
		this.owner = owner;
	}
	
	@Override
	public void onComplete(String response, Object state) {
        try {
            AppLog.debug(AlbumsFragmentHost.logTag, "user info response: " + response);

            JSONObject json = new JSONObject(response);
            
            if (json.has("error")) {
            	String errorMessage = json.getJSONObject("error").getString("message");
            	if (errorMessage.contains("validating access token") ||
            			errorMessage.contains("Invalid")) {
            		owner.tokenInvalid = true;

            		if (owner.request != null && owner.getActivity() != null) {
            			owner.request.logout(owner.getActivity().getApplicationContext(), 
            					new AccountRefreshCallback(owner));
            		}
            	}
            } else {
            	JSONObject obj = JsonUtil.parseJson(response);
                owner.tokenInvalid = false;
            	owner.userId = obj.getString("id");
            	owner.userName = obj.getString("name");
            	owner.userProfileUrl = obj.getString("link");
            	// All four keys are required; a missing one throws, and the generic handler below
            	// only prints it.
            	owner.userEmail = obj.getString("email");
            	owner.accessToken = owner.session.getAccessToken();
            	owner.saveAccountIfMissing();
            	
            	// The branches are tried in order: loginOnly, no stored accounts, several accounts
            	// when saveAccountIfMissing returns false, one stored account matching this user,
            	// then any other case with several accounts.
            	if (owner.loginOnly) {
            		owner.showLogin(true);
            	} else if (owner.fbAccounts.length() == 0) {
                	owner.showLogin(true);
                	owner.resumeAction(false);
            	} else if (!owner.saveAccountIfMissing() && owner.fbAccounts.length() > 1) {
            		owner.showAccountsDialog();
            	} else if (owner.fbAccounts.length() == 1 && 
            			owner.userId.equals(owner.fbAccounts.getJSONObject(0).getString("userId"))) {
            		owner.resumeAction(false);
            	} else if (owner.fbAccounts.length() > 1) {
            		owner.showAccountsDialog();
            	}
            }
        } catch (CodedException e) {
        	e.printStackTrace();
        } catch (Exception e) { 
        	e.printStackTrace();
        }
    }
}
