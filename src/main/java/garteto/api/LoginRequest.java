/*
 * POST request that logs in with a login name or email and a password. The device id goes into
 * both the URL path and the query parameters. The body adds the user's JSON, and the parameters
 * add the app uid read from the session manager's current session.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.AuthState;
import garteto.model.User;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRequest extends ApiRequest {
	protected AuthState device;
	protected String password;
	protected String loginOrEmail;
	protected User user;

	@Override
	public String buildUrl() {
		return String.format("/service/user/%s/login", device.getDeviceId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public JSONObject getBody() {
		JSONObject reqBody = new JSONObject();

		try {
			reqBody.put("password", password);
			reqBody.put("login_or_email", loginOrEmail);
			reqBody.put("user", user.toJson());
		} catch (JSONException e) {
			// A JSONException while filling the body is rethrown unchecked, so callers see
			// IllegalStateException rather than a checked error.
			throw new IllegalStateException("Invalid device data");
		}
		return reqBody;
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

	public LoginRequest(RequestListener callback, String loginOrEmail, String pass, User user, AuthState device) {
		super(callback);
		this.device = device;
		this.password = pass;
		this.loginOrEmail = loginOrEmail;
		this.user = user;
	}

}
