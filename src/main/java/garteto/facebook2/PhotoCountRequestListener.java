/*
 * Handles the reply to an album-photos request. On the request thread it refills the fragment's
 * photos list from the reply's data array and builds the page, then it posts a CountUpdateRunnable
 * to the UI thread.
 */
package garteto.facebook2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.taldetor.android.AppLog;

import garteto.facebook.AccountInfo;
import garteto.errors.BaseRequestListener;
import garteto.errors.CodedException;
import garteto.errors.JsonUtil;

/** Reads an album's photos (full-size source and thumbnail picture), builds their grid and updates the title. */
public class PhotoCountRequestListener extends BaseRequestListener {

	final FbAlbumPhotosFragment owner;

	public PhotoCountRequestListener(FbAlbumPhotosFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(String response, Object state) {
		try {
			AppLog.debug(FbAlbumPhotosFragment.TAG, response);
			// When the fragment is detached, the reply is dropped untouched.
			if (owner.getActivity() != null) {
				JSONArray array = JsonUtil.parseJson(response).getJSONArray("data");
				// The list is cleared first, so a field missing part-way leaves only the photos
				// read before it; the error is only logged.
				owner.photos.clear();
				for (int i = 0; i < array.length(); i++) {
					JSONObject photo = array.getJSONObject(i);
					AccountInfo info = new AccountInfo();
					// AccountInfo is reused here: the id goes in the first name, the full-size
					// source in the profile URL and the thumbnail in the last name.
					info.setFirstName(photo.getString("id"));
					info.setProfileUrl(photo.getString("source"));
					info.setLastName(photo.getString("picture"));
					owner.photos.add(info);
				}
				owner.buildPhotosHtml();
				owner.getActivity().runOnUiThread(new CountUpdateRunnable(this));
			}
		} catch (JSONException e) {
			AppLog.debug(FbAlbumPhotosFragment.TAG, "JSON Error in response");
		} catch (CodedException e) {
			AppLog.debug(FbAlbumPhotosFragment.TAG, "Facebook Error: " + e.getMessage());
		}
	}
}
