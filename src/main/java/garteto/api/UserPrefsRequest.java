package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.AuthState;
import garteto.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST that stores a prefs string. app_id is read from the global session when the body is built.
 */
class UserPrefsRequest extends ApiRequest {
	protected AuthState device;
	protected String prefs;
	protected User user;

	@Override
	public String buildUrl() {
		return String.format("/service/user/%s/prefs", device.getDeviceId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public JSONObject getBody() {
		JSONObject reqBody = new JSONObject();

		try {
			// prefs is sent as a string value. If it is null, put removes the key, so user_prefs
			// is left out.
			reqBody.put("user_prefs", prefs);
			reqBody.put("app_id", SessionManager.getInstance().getSession().getAppId());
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

	public UserPrefsRequest(RequestListener callback, String prefs, User user, AuthState device) {
		super(callback);
		this.device = device;
		this.prefs = prefs;
		this.user = user;
	}

}
