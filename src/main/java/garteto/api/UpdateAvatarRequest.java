/*
 * POST request that sets a new avatar URL for the user, sent as "avatar_url" beside the user's
 * JSON; the device id is used in both the URL path and the query parameters.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.AuthState;
import garteto.model.User;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateAvatarRequest extends ApiRequest {
	protected AuthState device;
	protected User user;
	protected String avatarUrl;

	@Override
	public String buildUrl() {
		return String.format("/service/user/%s/updateavatarurl", device.getDeviceId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public JSONObject getBody() {
		JSONObject reqBody = new JSONObject();

		try {
			reqBody.put("avatar_url", avatarUrl);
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
	 * The fileUrl argument is what the body sends as "avatar_url"; device and user are read only
	 * when the URL, body and parameters are built.
	 */
	public UpdateAvatarRequest(RequestListener callback, String fileUrl, User user, AuthState device) {
		super(callback);
		this.device = device;
		this.user = user;
		this.avatarUrl = fileUrl;
	}
}
