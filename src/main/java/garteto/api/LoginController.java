/*
 * Sends a login request built from the entered credentials and names, the session user and the
 * device. On a 200, 201 or 202 reply it rebuilds the local session. The cached session and the
 * catalog cache are cleared, the session user is refreshed from the response's user object and
 * saved if sessions are persistent, and the rest of the response is parsed. isSuccess reports
 * whether the last reply had one of those codes.
 */
package garteto.api;

import garteto.util.AccountStorage;
import garteto.http.ApiRequest;
import garteto.http.ApiResponse;
import garteto.model.AuthState;
import garteto.model.User;

import org.json.JSONException;
import org.json.JSONObject;

import com.taldetor.android.AppLog;

public class LoginController extends Response {
    private static final String TAG = new StringBuilder(String.valueOf(LoginController.class.getSimpleName())).append(" - ").toString();
    
    private User user = null;
    /**
     * Starts at 300, which is outside the success codes, so isSuccess is false until a reply
     * arrives.
     */
    private int statusCode = 300;
    
    @Override
    boolean requiresSession() {
        return true;
    }
    
    @Override
    boolean onRequestCompleted(ApiRequest req, ApiResponse res) throws JSONException {
        AppLog.debug(TAG, "onRequestCompleted() - req:", req, " res:", res);
        
        statusCode = res.getStatusCode();
        final JSONObject _response = res.getJson();
        
        switch(statusCode){
        case 200:
        case 201:
        case 202: 
        {
        	UserSessionParser parser = new UserSessionParser();        	
        	// The old cached session and catalog entries are dropped before the new user data is
        	// read, so nothing from an earlier login survives a successful one.
        	parser.clearCachedSession();
        	
        	SessionCleaner cleaner = new SessionCleaner();
        	cleaner.clear();
        	SessionManager.getInstance().getCatalogCache().clear();
        	
        	JSONObject userObj = _response.getJSONObject("user");
        	final SessionManager session = SessionManager.getInstance();

            User user = session.getUser();
    			
        	// The SessionManager's User is updated in place, so every holder of that instance sees
        	// the new data. If the "user" key is missing, getJSONObject throws a JSONException out
        	// of this method after the caches were already cleared.
        	user.readJson(userObj);
                
            // Store the logged in user's account info when sessions are persistent
            if(session.isPersistentSession()){
                AccountStorage storage = new AccountStorage();
                storage.saveJsonObject(session.getContext(), "si_user", user.toJson());
            }
        	// The session response is parsed last, after the user has been refreshed and saved.
        	parser.parseSessionResponse(_response);
        }
        	break;
        // Any other status changes nothing except statusCode.
        default:
        	
        	break;
        }
        return true;
    }
    
    public LoginController(LoaderListener observer) {
        super(SessionManager.getInstance(), observer);
    }
    
    /**
     * Takes the session user on the first call and caches it. Throws if there is no session user.
     */
    public User getUser() {
        if (this.user == null) {
            this.user = super.getSessionUser();
            if (this.user == null) {
                throw new IllegalStateException("No session user assigned");
            }
        }
        return this.user;
    }
    
    public boolean isSuccess(){
    	return statusCode == 200 || statusCode == 201 || statusCode == 202;
    }
    
    public void logIn(String email, String password, String otherPassword, String firstName, String lastName) {
        AuthState device = SessionManager.getInstance().getDevice();
        User user = this.getUser();
        LoginRequest2 req = new LoginRequest2(this.getRequestListener(), email, password, otherPassword, firstName, lastName, user, device);
        this.prepareRequest();
        sendRequest((ApiRequest) req);
    }
}
