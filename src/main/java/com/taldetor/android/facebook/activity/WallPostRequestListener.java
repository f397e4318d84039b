/*
 * Handles the wall-post reply: dismisses the posting dialog, then passes the raw response to
 * WallPostResultHandler on the UI thread.
 */
package com.taldetor.android.facebook.activity;

import garteto.errors.BaseRequestListener;
import garteto.util.DialogUtils;

public class WallPostRequestListener extends BaseRequestListener {
	
	final FacebookWallPostActivity activity;
	
	public WallPostRequestListener(FacebookWallPostActivity activity) {
		this.activity = activity;
	}
    
    @Override
    public void onComplete(String response, Object state) {
		DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
		activity.runOnUiThread(new WallPostResultHandler(this,response));
    }
}
