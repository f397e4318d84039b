/*
 * Reuses UpdateFbConnectionRequest's fields and constructor unchanged and only points the request
 * at the fblogin path for the device passed in.
 */
package garteto.api;

import garteto.model.AuthState;
import garteto.model.User;

/**
 * Logs the device's user in with a Facebook account; the server makes the account on first use.
 */
class LoginRequest2 extends UpdateFbConnectionRequest {

	@Override
	public String buildUrl() {
		return String.format("/service/user/%s/fblogin", deviceInfo.getDeviceId());
	}

	public LoginRequest2(final RequestListener listener, final String fb_id, final String fb_name, final String email, final String fb_profile_url, final String fb_token, final User user, final AuthState device) {
		super(listener, fb_id, fb_name, email, fb_profile_url, fb_token, user, device);
	}
}
