/*
 * Builds a POST to the device's signup path. getBody sends the names, e-mail, password, login,
 * user_prefs string and the user's JSON. getParams adds the device id and the current session's
 * uid, read from the singleton when the parameters are built. All values are taken as given at
 * construction, with no checks here.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.AuthState;
import garteto.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST that registers the device's anonymous user under a login, e-mail and password, together
 * with the user's settings in this app.
 */
class SignUpRequest extends ApiRequest {
	protected AuthState device;
	protected User user;
	protected String firstName;
	protected String lastName;
	protected String email;
	protected String password;
	protected String login;
	protected String userPrefs;

	@Override
	public String buildUrl() {
		return String.format("/service/user/%s/signup", device.getDeviceId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public JSONObject getBody() {
		JSONObject body = new JSONObject();
		try {
			// org.json's put removes a key whose value is null, so a null field is left out of the
			// body rather than sent as null.
			body.put("first_name", firstName);
			body.put("last_name", lastName);
			body.put("email", email);
			body.put("password", password);
			body.put("login", login);
			body.put("user_prefs", userPrefs);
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

	/**
	 * The parameter order differs from the field order: login and userPrefs come after password,
	 * followed by user and device.
	 */
	public SignUpRequest(RequestListener listener, String firstName, String lastName, String email, String password, String login, String userPrefs, User user, AuthState device) {
		super(listener);
		this.device = device;
		this.user = user;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.password = password;
		this.login = login;
		this.userPrefs = userPrefs;
	}
}
