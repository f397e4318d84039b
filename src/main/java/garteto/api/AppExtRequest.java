/*
 * Describes a GET call for an app's extension data, built from the app's uid plus, for a logged-in
 * user, the user's JSON.
 */
package garteto.api;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.AppInfo;
import garteto.model.AuthState;
import garteto.model.User;

class AppExtRequest extends ApiRequest {
	
	private final AppInfo appInfo;
	private final AuthState deviceInfo;
	private final User user;
	
	@Override 
	public String buildUrl() {
		// For an app uid of "abc" the path is "/service/app/abc/ext".
		return String.format("/service/app/%s/ext", appInfo.getUid());
	}
	
	@Override 
	public JSONObject getBody() {
		JSONObject params = new JSONObject();
		try {
			params.put("app_uid", appInfo.getUid());
			// Anonymous users send only app_uid; the user key is added just when isLoggedIn is
			// true.
			if(user.isLoggedIn()) {
				params.put("user", user.toJson());
			}
			
		} catch (JSONException e) {
			throw new IllegalStateException("Invalid device data");
		}
		return params;
	}
	
	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}
	
	public AppExtRequest(RequestListener listener, AppInfo app, AuthState device, User user) {
		super(listener);
		this.appInfo = app;
		this.deviceInfo = device;
		this.user = user;
	}
}
