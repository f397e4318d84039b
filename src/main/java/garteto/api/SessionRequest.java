/*
 * Builds a POST to the session endpoint for the app's uid. The body sends the device's JSON and a
 * user object holding the device id and, when known, the location. The device id and the app uid
 * also go in as URL parameters.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.AppInfo;
import garteto.model.AuthState;
import garteto.model.Location2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Opens a server session for the current app and device.
 *
 */
class SessionRequest extends ApiRequest {
	private AuthState device;
	private AppInfo session;
    
	public SessionRequest(RequestListener listener, AppInfo session, AuthState device) {
		super(listener);
        this.session = session;
        this.device = device;
	}

	@Override
	public String buildUrl() {
		return String.format("/service/session/%s", this.session.getUid());
	}

	@Override
	public JSONObject getBody() {
		JSONObject params = new JSONObject();
		JSONObject user = new JSONObject();
		// The location is read from the SessionManager singleton when the body is built, not when
		// the request is created, so a later setLocation is picked up.
		Location2 location = SessionManager.getInstance().getLocation();
		
		if (location != null) {
			try {
				// If the location cannot be serialised, it is only left out and the rest of the
				// body is still built.
				user.put("location", location.toJson());
			} catch (JSONException e) {
				/* ignore */
			}
		}
		
		try {
			user.put("device_id", this.device.getDeviceId());
			
			params.put("user", user);
			params.put("device", this.device.toJson());
		} catch (JSONException e) {
			// Unlike the location, a failure in these required fields fails the whole body with
			// IllegalStateException.
			throw new IllegalStateException("Invalid device data");
		}

		return params;
	}
	
	@Override
	public JSONObject getParams() {
		JSONObject params = new JSONObject();

		try {
			params.put("device_id", device.getDeviceId());
			params.put("app_uid", session.getUid());
		} catch (JSONException e) {
			throw new IllegalStateException("Invalid device data");
		}
		
		return params;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}
	
}
