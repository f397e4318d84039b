/*
 * GET request for the details of another user. Unlike the other user requests, it takes the device
 * id from the session manager when building the URL rather than from a stored field, and it sends
 * no query parameters.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.AppInfo;
import garteto.model.User;

import org.json.JSONException;
import org.json.JSONObject;

class UserDetailsRequest extends ApiRequest {
	protected User user;
	protected AppInfo detailsOptions;
	protected User otherUser;

	@Override
	public String buildUrl() {
		return String.format("/service/user/%s/details", SessionManager.getInstance().getDevice().getDeviceId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	public JSONObject getBody() {
		JSONObject reqBody = new JSONObject();

		try {

			reqBody.put("user", user.toJson());
			// Both user and otherUser must be non-null, since each is serialised unconditionally.
			reqBody.put("other_user", otherUser.toJson());

		} catch (JSONException e) {
			throw new IllegalStateException("Invalid device data");
		}
		return reqBody;
	}

	@Override
	public JSONObject getParams() {
		JSONObject params = new JSONObject();
		return params;
	}

	public UserDetailsRequest(RequestListener callback, User user, User otherUser, AppInfo details) {
		super(callback);
		this.user = user;
		this.detailsOptions = details;
		this.otherUser = otherUser;
	}

}
