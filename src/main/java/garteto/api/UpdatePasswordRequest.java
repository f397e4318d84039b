/*
 * POST request that changes the user's password. It sends the new password, its confirmation and
 * the current password alongside the user's JSON, and uses the device id in the URL path and the
 * query parameters. The new password and its confirmation are not compared here; both are sent as
 * given.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.AuthState;
import garteto.model.User;

import org.json.JSONException;
import org.json.JSONObject;

class UpdatePasswordRequest extends ApiRequest {
	protected AuthState device;
	protected String newPassword;
	protected String confirmPassword;
	protected User user;
	protected String currentPassword;

	@Override
	public String buildUrl() {
		return String.format("/service/user/%s/updatepass", device.getDeviceId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public JSONObject getBody() {
		JSONObject reqBody = new JSONObject();

		try {
			reqBody.put("new_password", newPassword);
			reqBody.put("confirm_new_password", confirmPassword);
			reqBody.put("current_password", currentPassword);
			reqBody.put("user", user.toJson());
		} catch (JSONException e) {
			throw new IllegalStateException("Invalid device data");
		}
		return reqBody;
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
	 * Argument order is new, confirmation, then current; swapping these strings still compiles but
	 * sends them under the wrong keys.
	 */
	public UpdatePasswordRequest(RequestListener callback, String newPassword, String confirmPassword, String currentPassword, User user, AuthState device) {
		super(callback);
		this.device = device;
		this.newPassword = newPassword;
		this.confirmPassword = confirmPassword;
		this.user = user;
		this.currentPassword = currentPassword;
	}

}
