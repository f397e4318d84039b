/*
 * Parses an album response on the UI thread and stores its data array in the JSON cache under
 * fbAlbums when that key is empty. It then passes the array to
 * FacebookChooseAlbumActivity.showAlbumsFor together with the listener's forceRefresh flag.
 */
package com.taldetor.android.facebook.upload;

import com.taldetor.android.AppLog;

import garteto.errors.CodedException;
import garteto.errors.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AlbumsResponseRunnable implements Runnable {
	final AlbumsRequestListener owner;
	private final String responseJson;
	
	AlbumsResponseRunnable(AlbumsRequestListener owner, String responseJson){
		super();
		
		this.owner = owner;
		this.responseJson = responseJson;
	}

	@Override
	public void run() {
		try {
			JSONObject resp = JsonUtil.parseJson(responseJson);
			// A response without a data array throws JSONException, which is only logged, so no
			// albums are shown.
			JSONArray resultsArray = resp.getJSONArray("data");
			// the album list is cached only when nothing is stored yet
			JSONArray storedAlbums = this.owner.activity.jsonCache.loadJsonArray(this.owner.activity.activity, "fbAlbums", new JSONArray());
			if (storedAlbums.length() == 0) {
				this.owner.activity.jsonCache.saveJsonArray(this.owner.activity.activity, "fbAlbums", resultsArray);
			}
			FacebookChooseAlbumActivity.showAlbumsFor(this.owner.activity, resultsArray, this.owner.forceRefresh);
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.debug(FacebookChooseAlbumActivity.logTag, "JSON Error in response");
		} catch (CodedException e) {
			// A CodedException raised while handling the response is logged with its message, and
			// no albums are shown in that case either.
			AppLog.debug(FacebookChooseAlbumActivity.logTag, "Facebook Error: " + e.getMessage());
		}
		
		
	}

}
