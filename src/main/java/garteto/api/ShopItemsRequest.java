/*
 * Builds a POST to the shopitems endpoint for the current app uid. The body holds the user's JSON
 * and the app id and uid, and there are no URL parameters.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.AuthState;
import garteto.model.User;

import org.json.JSONException;
import org.json.JSONObject;

class ShopItemsRequest extends ApiRequest {
	protected User user;
	
	@Override
	public String buildUrl() {
		// The app data comes from the SessionManager singleton when the URL and body are built, so
		// its session must be set by then.
		return String.format("/service/app/%s/shopitems", SessionManager.getInstance().getSession().getUid());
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
			body.put("app_id", SessionManager.getInstance().getSession().getAppId());
			body.put("app_uid", SessionManager.getInstance().getSession().getUid());
		} catch (JSONException e) {
			throw new IllegalStateException("Invalid data");
		}
		
		return body;
	}

	@Override
	public JSONObject getParams() {
		/* There are no url params for this request */
		return new JSONObject();
	}
	
    /**
     * user must be non-null, because getBody serialises it.
     */
    public ShopItemsRequest(RequestListener listener, User user, AuthState device) {
        super(listener);
        this.user = user;
    }
}
