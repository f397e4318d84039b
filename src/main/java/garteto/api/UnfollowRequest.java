/*
 * Builds a POST to the unfollow endpoint for the current device id. The body sends the acting user
 * and the other user as JSON, and there are no URL parameters.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.User;

import org.json.JSONException;
import org.json.JSONObject;

class UnfollowRequest extends ApiRequest {
	protected User user;
	protected User otherUser;
	
	@Override
	public String buildUrl() {
		// The device id is read from the SessionManager singleton when the URL is built, not from
		// either user.
		return String.format("/service/user/%s/unfollow", SessionManager.getInstance().getDevice().getDeviceId());
	}
	
	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public JSONObject getBody() {
		JSONObject body = new JSONObject();
		
		try {
			body.put("user", this.user.toJson());
			body.put("user2", this.otherUser.toJson());
		} catch (JSONException e) {
			throw new IllegalStateException("Invalid device data");
		}
		
		return body;
	}

	@Override
	public JSONObject getParams() {
		/* There are no url params for this request */
		return new JSONObject();
	}
	
    /**
     * Both users must be non-null, since getBody serialises each of them.
     */
    public UnfollowRequest(RequestListener listener, User user, User otherUser) {
        super(listener);
        this.user = user;
        this.otherUser = otherUser;
    }
}
