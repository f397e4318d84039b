/*
 * Opens the server session. startAuthentication marks the session AUTHENTICATING and sends a
 * SessionRequest, and first starts a separate AuthRequestController if the device has no id yet. A
 * reply counts as success only with status 200 or 201 and all five of user, app, app_ext,
 * achievements and awards present. On success the whole response goes to a JsonSenderThread. Any
 * other reply sets the session to FAILED and throws.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.ApiResponse;
import garteto.model.AuthError;
import garteto.model.AuthState;

import org.json.JSONArray;
import org.json.JSONObject;

public class SessionAuthController extends Response {
    static final String TAG = SessionAuthController.class.getSimpleName();
    
    /**
     * Copied once at construction. SessionAuthObserver checks this flag before asserting the
     * session state.
     */
    boolean debug = SessionManager.isDebugBuild();
    
    private AuthRequestController authController = null;
    
    /**
     * Observer handed to the AuthRequestController. It holds this controller as both its owner and
     * its controller.
     */
    private final LoaderListener observer = new SessionAuthObserver(this);
    
    SessionAuthController(SessionManager session, LoaderListener callback) {
        super(session, callback);
    }
    
    @Override
    boolean requiresSession() {
        return false;
    }
    
    @Override
    boolean onRequestCompleted(ApiRequest req, ApiResponse res) {
    	SessionManager session = this.getSessionManager();
    	    	
    	int statusCode = res.getStatusCode();
    	JSONObject responseObject = res.getJson();
    	
    	JSONObject user = responseObject.optJSONObject("user");    	
    	JSONObject app = responseObject.optJSONObject("app");
    	JSONObject appExt = responseObject.optJSONObject("app_ext");
    	JSONArray achievements = responseObject.optJSONArray("achievements");
    	JSONArray awards = responseObject.optJSONArray("awards");

    	if ((statusCode == 200 || statusCode == 201) && (user != null && app != null && appExt != null  && achievements != null && awards != null)) { /* success */
    		new JsonSenderThread(this, responseObject).start();
    	} else { /* failure */
    		session.setState(SessionState.FAILED);
    		// sneakyThrow lets a checked Exception escape even though this override does not
    		// declare one. On this path the return below is never reached.
    		throw sneakyThrow(new Exception("Session authentication request failed with status: "+ statusCode));
    	}
    	
    	return true;
    }
    
    void startAuthentication() {
    	SessionManager session = this.getSessionManager();
        AuthState device = session.getDevice();
        
        // A previous failure is recorded on the device as an unknown error before the new attempt
        // starts.
        if (session.getState() == SessionState.FAILED) {
            device.setError(AuthError.UNKNOWN);
        }
        
        SessionRequest req = new SessionRequest(this.getRequestListener(), this.getSessionManager().getSession(), device);
        
        // The auth controller is created at most once and then reused. It exists only if some call
        // found the device without an id.
        if (device.getDeviceId() == null && authController == null) {
        	authController = new AuthRequestController(this.getSessionManager(), observer);
        }

        this.prepareRequest();
        
        // The state is set before the auth controller starts, because SessionAuthObserver asserts
        // AUTHENTICATING when debug is on.
        session.setState(SessionState.AUTHENTICATING);        
        
        if (device.getDeviceId() == null)
        	authController.start();

        // The session request is sent on every call, after the optional start of the auth
        // controller.
        sendRequest(req);
    }

    /**
     * Throws a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
