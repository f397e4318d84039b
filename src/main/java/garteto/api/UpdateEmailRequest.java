/*
 * Describes a POST that changes the user's email, addressed by device id. The body holds the new
 * email, an optional password and the user's JSON, and the device id is repeated as a parameter.
 */
package garteto.api;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.AuthState;
import garteto.model.User;

class UpdateEmailRequest extends ApiRequest {

	protected AuthState deviceInfo;
	protected User user;

	protected String newEmail;
	protected String password;

	@Override
	public String buildUrl() {
		// A device id of "d1" gives "/service/user/d1/updateemail".
		return String.format("/service/user/%s/updateemail", deviceInfo.getDeviceId());
	}
	
	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}
	
	@Override
	public JSONObject getBody() {
		JSONObject params = new JSONObject();
		try {
			params.put("new_email", newEmail);
			// A null password leaves the password key out, so the call can be made without one.
			if(password != null) {
				params.put("password", password);
			}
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
			// JSON errors surface as IllegalStateException, so callers need not handle the checked
			// exception.
			throw new IllegalStateException("Invalid device data");
		}
		return params;
	}
	
	public UpdateEmailRequest(final RequestListener listener, final String newEmail, String passwd, final User user, final AuthState device) {
		super(listener);	
		this.deviceInfo = device;
		this.newEmail = newEmail;	
		this.user = user;
		this.password = passwd;
	}
	
}
