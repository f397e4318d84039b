/*
 * Handles the me/albums response for FacebookAlbumsFragment. Each album in the data array becomes
 * an AccountInfo in owner.albums, and owner.buildHtml renders the grid; an empty array posts
 * NoAlbumsRunnable instead. Nothing is done once the fragment has lost its activity. A JSON
 * failure closes the progress dialog and shows an error toast. A CodedException also removes the
 * account for the current access token from the stored fbAccounts list and cancels the host with
 * code 10001.
 */
package garteto.facebook2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.taldetor.android.AppLog;

import garteto.util.AccountStorage;
import garteto.util.ToastUtils;
import garteto.facebook.AccountInfo;
import garteto.facebook.PhotoUploader;
import garteto.errors.BaseRequestListener;
import garteto.errors.CodedException;
import garteto.errors.JsonUtil;

public class AlbumsRequestListener extends BaseRequestListener {
	
	final FacebookAlbumsFragment owner;

	public AlbumsRequestListener(FacebookAlbumsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(String response, Object state) {
        try {
            AppLog.debug(FacebookAlbumsFragment.LOG_TAG, response);

            if (owner.getActivity() != null) {
            	JSONObject obj = JsonUtil.parseJson(response);
            	JSONArray array = obj.getJSONArray("data");

            	if (array.length() != 0) {
	            	owner.albums = new ArrayList<AccountInfo>();
	            	for (int i = 0; i < array.length(); i++) {
	            		String albumId = array.getJSONObject(i).getString("id");
	            		
	            		// An album with no name key gets this fixed title, so one unnamed album
	            		// does not make the whole parse fail.
	            		String name = "PhotoSite.example";
	            		if (array.getJSONObject(i).has("name")) {
	            			name = array.getJSONObject(i).getString("name");
	            		}
	            		
	            		String picture = array.getJSONObject(i).getString("link");  
	            		AccountInfo info = new AccountInfo();
	            		// Same slot layout as the friend album listener: id in first name, title
	            		// in avatar URL and link in last name. The profile URL holds a cover URL
	            		// with type=album.
	            		info.setFirstName(albumId);
	            		info.setAvatarUrl(name);
	            		info.setLastName(picture);
	            		info.setProfileUrl("https://graph.facebook.com/" +albumId + "/picture?access_token=" + owner.session.getAccessToken() + "&type=album");
	            		owner.albums.add(info);
	            	}
	            	
	            	owner.buildHtml();
            	} else {
            		owner.getActivity().runOnUiThread(new NoAlbumsRunnable(this));
            	}
			}
        } catch (JSONException e) { 
        	e.printStackTrace();

        	// Closing the dialog has its own try block, so a failure there cannot stop the toast
        	// and log line below.
        	try {
        		owner.listener.dismissProgressDialog();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

        	ToastUtils.showToast(owner.getActivity(), R.string.tst_post_facebook_unknown_error);

        	AppLog.debug(FacebookAlbumsFragment.LOG_TAG, "JSON Error in response");
        } catch (CodedException e) {
        	AccountStorage storage = new AccountStorage();
        	PhotoUploader.removeAccount(owner.getActivity(),
        			storage.loadJsonArray(owner.getActivity(), 
        	    			"fbAccounts", new JSONArray()), 
        			owner.session.getAccessToken());
        	
        	try {
        		owner.listener.dismissProgressDialog();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
            
        	ToastUtils.showToast(owner.getActivity(), R.string.tst_post_facebook_unknown_error);
			owner.listener.onFragmentCancel(10001);
        	AppLog.debug(FacebookAlbumsFragment.LOG_TAG, "Facebook Error: " + e.getMessage());
        }
    }
}
