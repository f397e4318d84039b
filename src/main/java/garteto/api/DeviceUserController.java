/*
 * Requests the user record for the current device. The request needs a session, and the completion
 * handler only logs the request and the response, so no result is kept on this controller.
 */
package garteto.api;

import com.taldetor.android.AppLog;

import garteto.http.ApiRequest;
import garteto.http.ApiResponse;
import garteto.model.User;

public class DeviceUserController extends Response {
    private static final String TAG = new StringBuilder(String.valueOf(DeviceUserController.class.getSimpleName())).append(" - ").toString();
    User  _user = null;

    @Override
    boolean requiresSession() {
        return true;
    }
    @Override
    boolean onRequestCompleted(ApiRequest req, ApiResponse res) {
        AppLog.debug(TAG, "onRequestCompleted() - req:", req, " res:", res);
        return true;
    }
    
    public DeviceUserController(LoaderListener observer) {
        super(SessionManager.getInstance(), observer);
    }
    
    public void fetchUser() {
    	// The device comes from the SessionManager singleton, so setInstance must have run before
    	// fetchUser is called.
    	UserByDeviceRequest req = new UserByDeviceRequest(getRequestListener(), SessionManager.getInstance().getDevice());
        prepareRequest();
        sendRequest((ApiRequest) req);
    }
}
