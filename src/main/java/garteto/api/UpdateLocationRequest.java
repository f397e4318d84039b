/*
 * POST request to the update-location endpoint, keyed by device id. The body holds only the user's
 * JSON, with no separate location field, and the query parameters repeat the device id from the
 * URL path.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.AuthState;
import garteto.model.User;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateLocationRequest extends ApiRequest {
	protected AuthState device;
	protected User user;

	@Override
	public String buildUrl() {
		return String.format("/service/user/%s/updatelocation", device.getDeviceId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public JSONObject getBody() {
		JSONObject reqBody = new JSONObject();

		try {
			reqBody.put("user", user.toJson());
		} catch (JSONException e) {
			// JSON errors are rethrown as IllegalStateException, keeping getBody free of checked
			// exceptions.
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

	public UpdateLocationRequest(RequestListener callback, User user, AuthState device) {
		super(callback);
		this.device = device;
		this.user = user;
	}

}
