/*
 * Describes a POST addressed by device id. The body carries the fb id, name, email, profile URL
 * and token with the user's JSON, and the parameters repeat the device id.
 */
package garteto.api;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.AuthState;
import garteto.model.User;

class UpdateFbConnectionRequest extends ApiRequest {
	
	protected AuthState deviceInfo;
	protected User user;
	
	protected String fbId;
	protected String fbName;
	protected String fbEmail;
	protected String fbProfileUrl;
	protected String fbToken;
	
	@Override
	public String buildUrl() {
		// For device id "d1" the path is "/service/user/d1/updatefbconnection".
		return String.format("/service/user/%s/updatefbconnection", deviceInfo.getDeviceId());
	}
	
	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}
	
	@Override
	public JSONObject getBody() {
		JSONObject params = new JSONObject();
		try {
			// Every field is put unconditionally; with org.json a null value still drops that key
			// from the body.
			params.put("fb_email", fbEmail);
			params.put("fb_name", fbName);
			params.put("fb_id", fbId);
			params.put("fb_token", fbToken);
			params.put("fb_profile_url", fbProfileUrl);	
			params.put("user", user.toJson());
			
		} catch (JSONException e) {
			throw new IllegalStateException("Invalid device data");
		}
		return params;
	}
	
	@Override
	public JSONObject getParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("device_id", deviceInfo.getDeviceId());
			
		} catch (JSONException e) {
			throw new IllegalStateException("Invalid device data");
		}
		return params;
	}
	
	/**
	 * Arguments are stored unchanged; their order is id, name, email, profile URL, token, which
	 * differs from the order of the body's keys.
	 */
	public UpdateFbConnectionRequest(final RequestListener listener, final String fb_id, final String fb_name, final String email, final String fb_profile_url, final String fb_token, final User user, final AuthState device) {
		super(listener);
		this.deviceInfo = device;
		this.user = user;
		this.fbId = fb_id;
		this.fbName = fb_name;
		this.fbEmail = email;
		this.fbProfileUrl = fb_profile_url;
		this.fbToken = fb_token;
	}
}
