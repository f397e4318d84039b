/*
 * Sends a LoginRequest built from a field name and new value for the session user. On completion
 * it stores the status code and, on 200, refreshes the shared session user from the response's
 * user object. It then persists that user when the session is persistent and hands the whole
 * response to UserSessionParser.
 */
package garteto.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.taldetor.android.AppLog;
import garteto.util.AccountStorage;
import garteto.http.ApiRequest;
import garteto.http.ApiResponse;
import garteto.model.AuthState;
import garteto.model.User;

public class ProfileUpdateRequest extends Response {
	private static final String TAG = ProfileUpdateRequest.class.getSimpleName()+" - ";
	
	private User sessionUser = null;
	/**
	 * Starts at 300 so isSuccess stays false until a 200 response arrives.
	 */
	private int responseCode = 300;
	
	public ProfileUpdateRequest(LoaderListener listener) {
		super(SessionManager.getInstance(), listener);
	}
	
	@Override
	boolean requiresSession() {
		return true;
	}
	
	@Override
	boolean onRequestCompleted(ApiRequest request, ApiResponse res) throws JSONException {
		AppLog.debug(TAG, "onRequestCompleted() - req:", request, " res:", res);
		SessionManager smgr = getSessionManager();
		int sc = res.getStatusCode();
		JSONObject responseObject = res.getJson();
		responseCode = sc;
		switch (sc) {
			case 200: 		// if the user was updated successfully - 200
				JSONObject u = responseObject.getJSONObject("user");
				SessionManager.getInstance().getUser().readJson(u);
				if (SessionManager.getInstance().isPersistentSession()) {
					AccountStorage s = new AccountStorage();
                    JSONObject updatedUser = SessionManager.getInstance().getUser().toJson();
					// The saved copy is re-serialized from the updated session user, not taken
					// from the raw response object.
					s.saveJsonObject(SessionManager.getInstance().getContext(), "si_user", updatedUser);
				}
				new UserSessionParser().parseSessionResponse(responseObject);
			default:
				break;
		}
		
		// Returns true for every status code; callers learn the outcome only through isSuccess.
		return true;
	}
	
	public User getSessionUser() {
		if(sessionUser == null) {
			// The user is fetched once and cached; a null from the base class throws instead of
			// being cached.
			sessionUser = super.getSessionUser();
			if(sessionUser == null) { throw new IllegalStateException("No session user assigned"); }
		}
		return sessionUser;
	}
	
	public boolean isSuccess()	{
		return responseCode == 200;
	}
	
	public void login(String field, String newValue) {
		AuthState device = SessionManager.getInstance().getDevice();
		User reqUser = getSessionUser();
		LoginRequest updateProfileReq = new LoginRequest(getRequestListener(), field, newValue, reqUser, device);
		prepareRequest();
		sendRequest(updateProfileReq);
	}
}
