/*
 * Builds a POST to the resetpassword endpoint for the device id. The body holds the email and the
 * user's JSON, and the device id is also sent as a device_id parameter.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.AuthState;
import garteto.model.User;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordRequest extends ApiRequest {
	protected AuthState device;
	protected String email;
	protected User user;
	
	@Override
	public String buildUrl() {
		return String.format("/service/user/%s/resetpassword", device.getDeviceId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public JSONObject getBody() {
		JSONObject body = new JSONObject();
		
		try {
			body.put("email", this.email);
			body.put("user", this.user.toJson());
		} catch (JSONException e) {
			// A JSON error becomes an unchecked IllegalStateException, so callers need no try
			// block when the body or params are built.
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
	
    /**
     * Values are stored as given. device and user must be non-null, since buildUrl, getParams and
     * getBody all dereference them.
     */
    public ResetPasswordRequest(RequestListener listener, String email, User user, AuthState device) {
        super(listener);
        this.device = device;
        this.email = email;
        this.user = user;
    }
}
