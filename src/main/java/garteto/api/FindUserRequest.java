/*
 * Builds a GET to the find endpoint for the given user's id. The search query and the user's JSON
 * go in the body, and there are no URL parameters.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.User;

import org.json.JSONException;
import org.json.JSONObject;

class FindUserRequest extends ApiRequest {
	protected String query;
	protected User user;
	
	@Override
	public String buildUrl() {
		return String.format("/service/user/%s/find", this.user.getId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	public JSONObject getBody() {
		JSONObject body = new JSONObject();
		
		try {
			body.put("user", user.toJson());
			body.put("query", query);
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
     * Both values are stored as given. user must be non-null, because buildUrl and getBody both
     * read it.
     */
    public FindUserRequest(RequestListener listener, User user, String query) {
        super(listener);
        this.user = user;
        this.query = query;
    }
}
