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
            AppLog.debug(AlbumsFragmentHost.LOG_TAG, "user info response: " + response);

            JSONObject json = new JSONObject(response);
            
            if (json.has("error")) {
            	String errorMessage = json.getJSONObject("error").getString("message");
            	if (errorMessage.contains("validating access token") ||
            			errorMessage.contains("Invalid")) {
            		owner.tokenInvalid = true;

            		if (owner.sessionStore != null && owner.getActivity() != null) {
            			owner.sessionStore.logout(owner.getActivity().getApplicationContext(), 
            					new AccountRefreshCallback(owner));
            		}
            	}
            } else {
            	JSONObject obj = JsonUtil.toJsonObject(response);
                owner.tokenInvalid = false;
            	owner.facebookId = obj.getString("id");
            	owner.facebookName = obj.getString("name");
            	owner.profileLink = obj.getString("link");
            	owner.email = obj.getString("email");
            	owner.accessToken = owner.tokenSource.getAccessToken();
            	owner.persistAccount();
            	
            	if (owner.pendingLogin) {
            		owner.startLogin();
            	} else if (owner.accounts.length() == 0) {
                	owner.startLogin();
                	owner.finishLogin(false);
            	} else if (owner.isStored() && owner.accounts.length() > 1) {
            		owner.showAccountSelection();
            	} else if (owner.accounts.length() == 1 && 
            			owner.facebookId.equals(owner.accounts.getJSONObject(0).getString("userId"))) {
            		owner.finishLogin(false);
            	} else if (owner.accounts.length() > 1) {
            		owner.showAccountSelection();
            	}
            }
        } catch (CodedException e) {
        	e.printStackTrace();
        } catch (Exception e) { 
        	e.printStackTrace();
        }
    }
}
