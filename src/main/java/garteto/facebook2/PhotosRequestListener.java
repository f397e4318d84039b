/*
 * Parses one page of album photos for FbAlbumsFragment and keeps track of Graph paging. Each data
 * entry becomes an AccountInfo holding the id, the full source URL and a picture URL. The paging
 * next link decides whether this page is new. A new page updates nextGraphPath and
 * previousGraphPath and goes to showAlbums on first load or renderAlbums after that. A repeat of
 * the current next link posts ShowMoreRunnable and stops there. All exceptions are printed and
 * dropped.
 */
package garteto.facebook2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.taldetor.android.AppLog;

import garteto.facebook.AccountInfo;
import garteto.errors.BaseRequestListener;
import garteto.errors.CodedException;
import garteto.errors.JsonUtil;

public class PhotosRequestListener extends BaseRequestListener {
	
	final FbAlbumsFragment owner;
	
	public PhotosRequestListener(FbAlbumsFragment owner) {
		this.owner = owner;
	}
	
	@Override
    public void onComplete(String response, Object state) {
        try {
        	AppLog.debug(FbAlbumsFragment.TAG, response);

        	if (owner.getActivity() != null) {
	        	// The raw object is kept for its paging block, while the data array comes from
	        	// JsonUtil.parseJson.
	        	JSONObject initialObj = new JSONObject(response);
	        	JSONObject obj = JsonUtil.parseJson(response);
	        	JSONArray array = obj.getJSONArray("data");
	    		
        		if (array.length() == 0) {
        			// An empty page still continues to the paging checks below.
        			owner.getActivity().runOnUiThread(new ShowToastRunnable(this));
        		}
        		
            	ArrayList<AccountInfo> albums = new ArrayList<AccountInfo>();
            	for (int i = 0; i < array.length(); i++) {
                	AccountInfo info = new AccountInfo();
            		info.setFirstName(array.getJSONObject(i).getString("id"));
            		info.setProfileUrl(array.getJSONObject(i).getString("source"));
            		// Every _s in the picture URL is replaced with _a before it is stored.
            		info.setLastName(array.getJSONObject(i).getString("picture").replace("_s", "_a"));
                	albums.add(info);
            	}
            	
            	if (owner.nextGraphPath.equals(initialObj.getJSONObject("paging").
            			getString("next"))) {
            		owner.getActivity().runOnUiThread(new ShowMoreRunnable(this));
            		return;
            	} else {
            		owner.nextGraphPath = initialObj.getJSONObject("paging").getString("next");
            		owner.previousGraphPath = initialObj.getJSONObject("paging").getString("previous");
            		AppLog.debug(FbAlbumsFragment.TAG + " : previous graphPath = " + owner.previousGraphPath);
            		AppLog.debug(FbAlbumsFragment.TAG + " : next graphPath = " + owner.nextGraphPath);
                	if (!owner.loaded) { 
                		owner.showAlbums(albums);
                	} else {
                		owner.renderAlbums(albums);
                	}
            	}
        	}
        } catch (CodedException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
