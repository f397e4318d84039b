/*
 * Listener for the device authentication started by SessionAuthController. On success it copies
 * the device id onto the session user, and throws IllegalStateException if the device still has no
 * id. On failure it sets the session to FAILED and stores the error on the controller. Both paths
 * clear the controller's last error. When debug is on, both first assert that the session is still
 * AUTHENTICATING.
 */
package garteto.api;

import com.taldetor.android.AppLog;

import garteto.model.AuthState;
import garteto.model.User;

final class SessionAuthObserver implements LoaderListener {

	final SessionAuthController owner;
	final SessionAuthController controller;
		
	SessionAuthObserver(SessionAuthController controller) {
		owner = controller;
		this.controller = controller;
	}
	
	@Override
	public void onLoaded(Response controller) {
    	AppLog.debug(SessionAuthController.TAG, "GameRequestControllerObserver:requestControllerDidReceiveResponse");
    	
    	SessionManager session = this.controller.getSessionManager();
    	
        if (owner.debug && session.getState() != SessionState.AUTHENTICATING) {
            throw new AssertionError();
        }
        
    	AuthState device = session.getDevice();
    	User user = session.getUser();
    	 
    	if (null != device.getDeviceId()) {
			// The id is copied only after the assertion, so in debug mode a state other than
			// AUTHENTICATING fails before the user is touched.
			user.setDeviceId(device.getDeviceId());
		} else {
    		throw new IllegalStateException();
		}
    	
    	SessionAuthController.setLastError(this.controller, (Exception) null);
	}

	@Override
	public void onLoadFailed(Response controller, Exception error) {
    	AppLog.debug(SessionAuthController.TAG, "GameRequestControllerObserver:requestControllerDidFail", error.getMessage());
    	
    	SessionManager session = this.controller.getSessionManager();
    	
        if (owner.debug && session.getState() != SessionState.AUTHENTICATING) {
            throw new AssertionError();
        }
        
    	session.setState(SessionState.FAILED);
    	
    	// The error is stored on the controller before the last error is cleared, so the failure
    	// stays readable through the controller itself.
    	this.controller.setError(error);
    	SessionAuthController.setLastError(this.controller, (Exception) null);
	}
}
