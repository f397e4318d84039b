/*
 * Sends a sign-up request with the entered email, passwords, name, age group and gender, plus the
 * session user and the device. Only status 200 counts as success. On success the cached session
 * and the catalog cache are cleared, the session user is refreshed from the response and saved if
 * sessions are persistent, and the rest of the response is parsed. Statuses 201 to 207 report
 * specific rejections, and 204 matches none of the checks.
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

public class SignUpController extends Response {
    private static final String TAG = new StringBuilder(String.valueOf(SignUpController.class.getSimpleName())).append(" - ").toString();
    
    private User user = null;
    /**
     * Starts at 300, which matches no check, so every is-method returns false before the first
     * reply.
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
        {
        	UserSessionParser parser = new UserSessionParser();        	
        	// Clearing happens before reading, so data from an earlier account is gone once the
        	// new user is loaded.
        	parser.clearCachedSession();
        	
        	SessionCleaner cleaner = new SessionCleaner();
        	cleaner.clear();
        	
        	
        	// If the "user" key is missing, this throws a JSONException out of the method after
        	// the caches were already cleared.
        	JSONObject userObj = _response.getJSONObject("user");
        	final SessionManager session = SessionManager.getInstance();

            User user = session.getUser();
            user.readJson(userObj);
            session.getCatalogCache().clear();
                
            // Store the logged in user's account info when sessions are persistent
            if(session.isPersistentSession()){
                AccountStorage storage = new AccountStorage();
                storage.saveJsonObject(session.getContext(), "si_user", user.toJson());
            }
        	parser.parseSessionResponse(_response);
        }
        	break;
        // Any non-200 status only updates statusCode, and the is-methods below tell the cases
        // apart. For example, a 202 reply makes isEmailTaken true and isSuccess false.
        default:
        	
        	break;
        }
        return true;
    }
    
    public SignUpController(LoaderListener observer) {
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
    	return statusCode == 200;
    }
    
    public boolean isInvalidEmail(){
    	return statusCode == 201;
    }
    
    public boolean isEmailTaken(){
    	return statusCode == 202;
    }
    
    public boolean isNameTaken(){
    	return statusCode == 203;
    }
    
    public boolean isAlreadyRegistered(){
    	return statusCode == 205;
    }
    
    public boolean isInvalidValue(){
    	return statusCode == 206;
    }
    
    public boolean isNameReserved(){
    	return statusCode == 207;
    }
    
    public void signUp(String email, String password, String passwordConfirmation, String name, String ageGroup, String gender) {
        AuthState device = SessionManager.getInstance().getDevice();
        User user = this.getUser();
        SignUpRequest req = new SignUpRequest(this.getRequestListener(), email, password, passwordConfirmation, name, ageGroup, gender, user, device);
        this.prepareRequest();
        sendRequest((ApiRequest) req);
    }
}
