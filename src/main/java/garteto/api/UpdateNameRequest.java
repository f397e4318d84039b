/*
 * POST request that renames the user. The body sends the new name under "new_name" together with
 * the user's JSON, and the device id appears in both the URL path and the query parameters.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.AuthState;
import garteto.model.User;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateNameRequest extends ApiRequest {
	protected AuthState device;
	protected String newName;
	protected User user;

	@Override
	public String buildUrl() {
		return String.format("/service/user/%s/updatename", device.getDeviceId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public JSONObject getBody() {
		JSONObject reqBody = new JSONObject();

		try {
			reqBody.put("new_name", newName);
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
	 * Arguments are stored without checks; a null device or user only fails later, when buildUrl,
	 * getBody or getParams dereferences it.
	 */
	public UpdateNameRequest(RequestListener callback, String newName, User user, AuthState device) {
		super(callback);
		this.device = device;
		this.newName = newName;
		this.user = user;
	}

}
