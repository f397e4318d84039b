/*
 * Parses a Graph API album list for FriendAlbumsFragment, turns each entry into an AccountInfo and
 * hands the list to the fragment for rendering. Nothing happens once the fragment has no activity.
 * A non-empty data array replaces owner.albums and calls renderAlbumsPage. An empty array,
 * unreadable JSON or a CodedException from JsonUtil.parseJson each post ShowErrorRunnable to the
 * UI thread.
 */
package garteto.facebook2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.taldetor.android.AppLog;

import garteto.facebook.AccountInfo;
import garteto.errors.BaseRequestListener;
import garteto.errors.CodedException;
import garteto.errors.JsonUtil;

public class AlbumListRequestListener extends BaseRequestListener {
	
	final FriendAlbumsFragment owner;

	public AlbumListRequestListener(FriendAlbumsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(String response, Object state) {
        try {
			AppLog.debug(FriendAlbumsFragment.LOG_TAG, response);

            if (owner.activity != null) {
            	JSONObject obj = JsonUtil.parseJson(response);
            	JSONArray array = obj.getJSONArray("data");
            	
            	if (array.length() != 0) {
	            	// Each AccountInfo field is reused as a slot. First name holds the album id,
	            	// avatar URL the album name, last name the album link, and profile URL the
	            	// cover picture URL built from the id and the session's access token.
	            	owner.albums = new ArrayList<AccountInfo>();
	            	
            		for (int i = 0; i < array.length(); i++) {
	            		String albumId = array.getJSONObject(i).getString("id");		            		
	            		String name = array.getJSONObject(i).getString("name");
	            		String picture = array.getJSONObject(i).getString("link");  
	            		
	            		AccountInfo info = new AccountInfo();
	            		info.setFirstName(albumId);
	            		info.setAvatarUrl(name);
	            		info.setLastName(picture);
	            		info.setProfileUrl("https://graph.facebook.com/" + albumId + "/picture?access_token=" + owner.session.getAccessToken());
	            		owner.albums.add(info);
	            	}
	            	
            		owner.renderAlbumsPage();
            	} else {
            		owner.activity.runOnUiThread(new ShowErrorRunnable(this));
            	}
            }
        } catch (JSONException e) { 
        	AppLog.debug(FriendAlbumsFragment.LOG_TAG, "JSON Error in response");
        	owner.activity.runOnUiThread(new ShowErrorRunnable(this));
        } catch (CodedException e) {
            AppLog.debug(FriendAlbumsFragment.LOG_TAG, "Facebook Error: " + e.getMessage());
            owner.activity.runOnUiThread(new ShowErrorRunnable(this));
        }
    }
}
