/*
 * Describes a POST checkout call addressed by device id. The body carries the order: user, app id,
 * total, count, currency and promo code. getParams reads the app's own APK through the package
 * manager and ApkReader to send its file hash, signature and version code, along with the session
 * uid and the token. JSON failures become IllegalStateException.
 */
package garteto.api;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.util.ApkInfo;
import garteto.util.ApkReader;
import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.AuthState;
import garteto.model.User;

class CheckoutRequest extends ApiRequest {
	
	protected AuthState deviceInfo;
	protected User user;
	
	protected String totalAmount;
	protected int count;
	protected String currency;
	protected String promoCode;
	protected String token;
	
	@Override
	public String buildUrl() {
		// The device id comes from the AuthState given to the constructor, so a device id of "d1"
		// yields "/service/user/d1/checkout".
		return String.format("/service/user/%s/checkout", deviceInfo.getDeviceId());
	}
	
	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}
	
	@Override
	public JSONObject getBody() {
		JSONObject params = new JSONObject();
		try {
			params.put("user", user.toJson());
			// The app id is read from the singleton session when the body is built, not stored
			// with the request.
			params.put("app_id", SessionManager.getInstance().getSession().getAppId());
			params.put("gt", totalAmount);
			params.put("gc", count);
			params.put("c", currency);
			// With org.json a null value passed to put drops the key, so a null promo code leaves
			// pc out of the body.
			params.put("pc", promoCode);
			
		} catch (JSONException e) {
			throw new IllegalStateException("Invalid data");
		}
		return params;
	}
	
	@Override
	public JSONObject getParams() {
		JSONObject params = new JSONObject();
		try {
			Context context = SessionManager.getInstance().getContext();
			String myAppPath = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
			
			File f = new File(myAppPath);
			
			// device params are only sent when the installed APK can be read
			if (f.canRead()) {
				ApkInfo apkInfo = ApkReader.read(myAppPath);
				
				new HashMap<String, String>();
				SessionManager.getInstance().getDevice().getDeviceId();
				
				// The v parameter is always "1"; t echoes the token passed to the constructor.
				String v = "1";
				String t = token;
				
				String vc = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode);

				params.put("device_id", deviceInfo.getDeviceId());
				params.put("a", SessionManager.getInstance().getSession().getUid()); 
				params.put("f", String.valueOf(apkInfo.fileHash));
				params.put("s", String.valueOf(apkInfo.signature));
				params.put("vc", vc);
				params.put("v", v);
				params.put("t", t);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package entry for the running app is reported as IllegalStateException
			// rather than passed to the caller.
			throw new IllegalStateException("Invalid data Name Not Found!");	
		} catch (JSONException e) {
			throw new IllegalStateException("Invalid data");
		}
		return params;
	}
	
	public CheckoutRequest(final RequestListener listener, final String token, final String totalAmount, final int count, final String currency, final String promoCode, final User user, final AuthState device) {
		super(listener);
		this.deviceInfo = device;
		this.user = user;
		this.totalAmount = totalAmount;
		this.count = count;
		this.currency = currency;
		this.promoCode = promoCode;
		this.token = token;
	}
}
