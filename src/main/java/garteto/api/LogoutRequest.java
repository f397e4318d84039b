/*
 * Builds a POST to the device's logout path. The body carries the user's JSON, and the parameters
 * carry the device id and the uid of the current session from the singleton. Each value is read
 * when the URL, body or parameters are built, not when the request is constructed.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.AuthState;
import garteto.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST that logs the user out on this device; the reply is the session of a new anonymous user.
 */
class LogoutRequest extends ApiRequest {
	protected AuthState device;
	protected User user;

	@Override
	public String buildUrl() {
		// The same device id also goes into the device_id parameter below.
		return String.format("/service/user/%s/logout", device.getDeviceId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public JSONObject getBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("user", user.toJson());
		} catch (JSONException e) {
			throw new IllegalStateException("Invalid device data");
		}
		return body;
	}

	@Override
	public JSONObject getParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("device_id", device.getDeviceId());
			params.put("app_uid", SessionManager.getInstance().getSession().getUid());
		} catch (JSONException e) {
			throw new IllegalStateException("Invalid device data");
		}
		return params;
	}

	public LogoutRequest(RequestListener listener, User user, AuthState device) {
		super(listener);
		this.device = device;
		this.user = user;
	}
}
