/*
 * Handles the response to an album-creation POST: the response is parsed and logged, then a
 * RefreshAlbumsRunnable is posted to the chooser's UI thread. A parse failure of either kind is
 * only printed, and no refresh is posted.
 */
package com.taldetor.android.facebook.upload;

import com.taldetor.android.AppLog;

import garteto.errors.BaseRequestListener;
import garteto.errors.CodedException;
import garteto.errors.JsonUtil;

import org.json.JSONObject;

public class CreateAlbumListener extends BaseRequestListener {
	final FacebookChooseAlbumActivity activity;
	
    public CreateAlbumListener(FacebookChooseAlbumActivity activity) {
    	super();
		this.activity = activity;
	}
    
	@Override
	public void onComplete(String response, Object state) {
		try {
			JSONObject json = JsonUtil.parseJson(response);
            AppLog.debug(FacebookChooseAlbumActivity.logTag, "add new album id = " + json);
            activity.runOnUiThread(new RefreshAlbumsRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		} catch (CodedException e) {
			e.printStackTrace();
		}
	}
}
