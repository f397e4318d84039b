/*
 * Parses a response whose data array lists liked entries and records in the shared checker whether
 * the app's id is among them. The answer goes into likeChecker.result under "like" as "true" or
 * "false", and each entry id is appended to likeChecker.items. The optional callback then gets
 * onSuccess, or onFailure for token errors and CodedException.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.AppLog;

import garteto.errors.BaseRequestListener;
import garteto.errors.CodedException;
import garteto.errors.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLikesRequestListener extends BaseRequestListener {
	final FacebookCheckAppLike likeChecker;
	
	public UserLikesRequestListener(FacebookCheckAppLike likeChecker) {
		super();
		this.likeChecker = likeChecker;
	}
	
	@Override
	public void onComplete(String response, Object state) {
		try {
        	JSONObject obj = new JSONObject(response);
        	// An error object whose message mentions an invalid or unvalidated access token ends
        	// processing with onFailure; any other error message falls through to normal parsing.
        	if (obj.has("error")) {
            	JSONObject jerror = obj.getJSONObject("error");
        		String errorMsg = jerror.getString("message");
        		System.out.println("UserLikesRequestListener - errorMessage = " + errorMsg);
        		if (errorMsg.contains("validating access token") || errorMsg.contains("Invalid access token")) {
        			if (likeChecker.callback != null) {
        				likeChecker.callback.onFailure();
        			}
        			return;
        		}
        	}		        	
        	JSONObject json = JsonUtil.parseJson(response);
        	AppLog.debug("FacebookCheckAppLike - ", "UserLikesRequestListener: Response " + json);

        	JSONArray jArray = json.getJSONArray("data");
        	// An empty data array means nothing is liked, so the result is "false" and items is
        	// left untouched.
        	if (jArray.length() == 0) {
        		likeChecker.result.put("like", "false");
        		if (likeChecker.callback != null) {
    				likeChecker.callback.onSuccess();
    			}
    			return;
        	}
        	
        	for (int i = 0; i < jArray.length(); i++) {
        		JSONObject entry = jArray.getJSONObject(i);
        		String uId = entry.getString("id");
        		likeChecker.items.add(uId);
        	}
        	
    		// items is not cleared here, so ids added by earlier responses to the same checker
    		// also count in this test.
    		if (likeChecker.items.contains(likeChecker.appId) == true) {
    			likeChecker.result.put("like", "true");
    		} else {
    			likeChecker.result.put("like", "false");
    		}
    		
    		if (likeChecker.callback != null) {
				likeChecker.callback.onSuccess();
			}
		} catch (JSONException e) {
			// A JSONException is only printed, and neither callback method runs.
			e.printStackTrace();
		} catch (CodedException e) {
			// A CodedException reports onFailure before it is printed.
			if (likeChecker.callback != null) {
				likeChecker.callback.onFailure();
			}
			e.printStackTrace();
		}
	}
}
