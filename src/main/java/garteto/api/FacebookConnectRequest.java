/*
 * Builds a POST to the user's fbcanconnect endpoint. The path and the device_id parameter both use
 * the device id, and the body carries the Facebook email and id plus the user's JSON.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.AuthState;
import garteto.model.User;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookConnectRequest extends ApiRequest {
	protected AuthState device;
	protected String fbEmail;
	protected String fbId;
	protected User user;
	
	@Override
	public String buildUrl() {
		return String.format("/service/user/%s/fbcanconnect", device.getDeviceId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public JSONObject getBody() {
		JSONObject body = new JSONObject();
		
		try {
			body.put("fb_email", this.fbEmail);
			body.put("fb_id", this.fbId);
			body.put("user", this.user.toJson());
		} catch (JSONException e) {
			// A JSONException while filling the body or the params is rethrown as an unchecked
			// IllegalStateException, so callers see a runtime failure instead of a checked one.
			throw new IllegalStateException("Invalid device data");
		}
		
		return body;
	}

	@Override
	public JSONObject getParams() {
		JSONObject params = new JSONObject();

		try {
			params.put("device_id", device.getDeviceId());
		} catch (JSONException e) {
			throw new IllegalStateException("Invalid device data");
		}
		
		return params;
	}
	
	protected FacebookConnectRequest() {
        super(null);
	}
}
