/*
 * Builds a GET for the user linked to a device. The device id goes in the path and again as the
 * device_id parameter, and no body is defined here.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.AuthState;

import org.json.JSONException;
import org.json.JSONObject;

class UserByDeviceRequest extends ApiRequest {
	protected AuthState device;
	
	@Override
	public String buildUrl() {
		return String.format("/service/user/%s", device.getDeviceId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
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
     * device must be non-null, since buildUrl and getParams both read its id.
     */
    public UserByDeviceRequest(RequestListener listener, AuthState device) {
        super(listener);
        this.device = device;
    }
}
