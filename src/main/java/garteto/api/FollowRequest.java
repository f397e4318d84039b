/*
 * Builds a POST to the follow endpoint, whose path uses the singleton's device id, and sends both
 * users' JSON in the body under "user" and "user2".
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes user follow otherUser with a POST. The path uses the device id from the singleton.
 */
class FollowRequest extends ApiRequest {
	protected User user;
	protected User otherUser;

	@Override
	public String buildUrl() {
		return String.format("/service/user/%s/follow", SessionManager.getInstance().getDevice().getDeviceId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public JSONObject getBody() {
		// toJson runs when the body is built, not at construction, so later changes to either user
		// are what gets sent.
		JSONObject body = new JSONObject();
		try {
			body.put("user", this.user.toJson());
			body.put("user2", this.otherUser.toJson());
		} catch (JSONException e) {
			throw new IllegalStateException("Invalid device data");
		}
		return body;
	}

	public FollowRequest(RequestListener listener, User user, User otherUser) {
		super(listener);
		this.user = user;
		this.otherUser = otherUser;
	}
}
