/*
 * Connects a gallery fragment with the script in its web view. The request methods check
 * connectivity, read fragment state and preferences, and call script functions through javascript:
 * URLs. setJSON and setBaseURL store the returned items and URL prefix on the fragment, and
 * openGalleryItem reads them back, so those two must run first. All state is shared through the
 * fragment, and dialog work is posted to the UI thread through small runnables.
 */
package garteto.gallery2;

import android.content.SharedPreferences;

import com.taldetor.android.AppLog;
import com.taldetor.android.NoProGuard;
import com.taldetor.android.gallery.activity.GalleryItemActivity;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import garteto.api.SessionManager;
import garteto.model.User;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GalleryJsBridge implements NoProGuard{
	
	final GalleryFragment fragment;

	GalleryJsBridge(final GalleryFragment fragment){
		this.fragment = fragment;
	}
	
	/**
	 * Opens the item at position, which must be a valid index into jsonItems. In picsin mode it
	 * builds parallel full-size and thumbnail URL arrays and hands them to the image listener.
	 * Otherwise it launches the item activity for the item's "id". A JSONException from a missing
	 * field is only printed.
	 */
	public void openGalleryItem(int position){
		try {
			if(fragment.fromPicsin){

				String[] itemUrlArray = new String[fragment.jsonItems.length()];
				String[] itemThumbArray = new String[fragment.jsonItems.length()];
				// Each entry is baseUrl followed by the item's path; for example, baseUrl "B" and
				// url "a.jpg" give "Ba.jpg".
				for(int i = 0; i < itemUrlArray.length; i++){
					itemUrlArray[i] = fragment.baseUrl + fragment.jsonItems.getJSONObject(i).getString("url");
					itemThumbArray[i] = fragment.baseUrl + fragment.jsonItems.getJSONObject(i).getString("small");
				}

				// The two calls differ only in the full-size flag they pass.
				if(fragment.fullSize){
					fragment.imageListener.onImageSelected(itemUrlArray[position], true, itemUrlArray, itemThumbArray, position);
				}
				else{
					fragment.imageListener.onImageSelected(itemUrlArray[position], false, itemUrlArray, itemThumbArray, position);
				}
			}
			else{
				int id = fragment.jsonItems.getJSONObject(position).getInt("id");

				// The fragment's launch intent is reused, so extras left by earlier launches stay
				// unless overwritten here.
				fragment.launchIntent.setClass(fragment.activity, GalleryItemActivity.class);
				fragment.launchIntent.putExtra("itemId", id);
				fragment.launchIntent.putExtra("picsInGalleryCategory", fragment.sortOrder);

				fragment.activity.startActivityForResult(fragment.launchIntent, 4539);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Offline, this shows the no-connection dialog and leaves paging untouched. Otherwise it
	 * advances pageIndex by one 60-item page (0 becomes 60), marks a load pending and hands off to
	 * getItemRequestParams.
	 */
	public void getMorePublicItems(){

		if(!NetworkUtils.isNetworkAvailable(fragment.activity)){
			fragment.activity.runOnUiThread(new ShowOfflineRunnable(this));
			return;
		}
		
		fragment.pageIndex += 60;
		// hasMorePages becomes true once tagPosition has reached tagCount.
		fragment.hasMorePages = fragment.tagPosition >= fragment.tagCount;
		fragment.loadPending = true;

		getItemRequestParams();
	}
	
    /**
     * Calls the script's requestItems with a mode, the width, safeMode and a count of 60. Mode is
     * "popular" for "stat_rates", "recent" for "published_at", and empty for any other sortField.
     */
    public void getParams(){
    	if(!NetworkUtils.isNetworkAvailable(fragment.activity)){
    		fragment.activity.runOnUiThread(new ShowLoadErrorRunnable(this));
    		return;
    	}
    	
    	SharedPreferences pref = fragment.getPrefs();
    	
    	String safeMode = "0";
    	
    	// A missing key counts as true and gives "0"; only a stored false gives "1".
    	if(!pref.getBoolean("enable_safe_content_key", true)){
    		safeMode = "1";
    	}
    	
    	String mode = "";
    	
    	if(fragment.sortField.equals("stat_rates")){
    		mode = "popular";
    	}
    	else if(fragment.sortField.equals("published_at")){
    		mode = "recent";
    	}
    	
    	// For example, mode "recent" with itemWidth 150.7 gives
    	// javascript:requestItems('recent',150,'0','60'); the int cast truncates the width.
    	fragment.webView.loadUrl("javascript:requestItems('" + mode + "'," + (int) fragment.itemWidth + ",'" + safeMode + "'" + ",'" + String.valueOf(60) + "');");
    }
    
    /**
     * Requests a page of public images from the script's requestItemsByTag. When offline, it first
     * dismisses the progress dialog. If the session user is not registered, it calls
     * noRegisteredUser() in the script instead.
     */
    private void getParamsForPublicPhotos(){
    	if(!NetworkUtils.isNetworkAvailable(fragment.getActivity())){
    		DialogUtils.dismissProgressDialog(fragment.activity, fragment.progressDialog);
    		fragment.activity.runOnUiThread(new ShowRetryRunnable(this));
    		return;
    	}
		
		if(!SessionManager.getInstance().getUser().isRegistered()){
			fragment.webView.loadUrl("javascript:noRegisteredUser();");
			return;
		}

		String category = fragment.sortOrder;
		
		// Every branch sets tag to null, so the script receives 'null' as the tag; only "recent"
		// also nulls the category.
		if(category != null && "interesting".equals(category)){
			fragment.tag = null;
		}
		else if(category != null && "recent".equals(category)){
			fragment.tag = null;
			category = null;
		}
		else{
			fragment.tag = null;
		}
		
		SharedPreferences pref = fragment.getPrefs();
    	
    	String safeMode = null;
    	
    	// When the preference is false, safeMode stays null and is concatenated as 'null'.
    	if(pref.getBoolean("enable_safe_content_key", true)){
    		safeMode = "0";
    	}
    	
    	// The arguments are positional: pageIndex as the offset, 60 as the page size, then
    	// sortField, 'desc', category, hasMorePages, tag, loadPending, safeMode and the width.
    	// Unquoted nulls and booleans reach the script as literals.
    	fragment.webView.loadUrl("javascript:requestItemsByTag('si'" + ",'" + fragment.activity.getString(R.string.auth_data) + "'" + "," + null + "," + null + ","
				+ "'IMG','1',"
				+ null + "," + null + ",'" + String.valueOf(fragment.pageIndex) + "'," + "'" + String.valueOf(60) + "',0,'" + fragment.sortField + "'"
				+ ",'desc','" + category + "'," + fragment.hasMorePages + ",'" + fragment.tag + "'," + fragment.loadPending + ",'" + safeMode + "'," + (int) fragment.itemWidth + ");");
    }
    
    /**
     * Requests up to 100 of the signed-in user's images from offset 0, sorted by votes then
     * creation date. It uses the same offline and unregistered-user guards as the public request.
     */
    private void getParamsForUserPhotos(){
    	if(!NetworkUtils.isNetworkAvailable(fragment.activity)){
    		DialogUtils.dismissProgressDialog(fragment.activity, fragment.progressDialog);
    		fragment.activity.runOnUiThread(new ShowErrorRunnable(this));
    		return;
    	}
		
		if(!SessionManager.getInstance().getUser().isRegistered()){
			fragment.webView.loadUrl("javascript:noRegisteredUser();");
			return;
		}
		
		try{
			User user = SessionManager.getInstance().getUser();

			JSONObject userObject = new JSONObject();
			userObject.put("id", user.getId());
			// A null name, avatar or profile URL is encoded as an empty string.
			userObject.put("name", URLEncoder.encode(user.getName() == null ? "" : user.getName()));
			userObject.put("avatar", URLEncoder.encode(user.getAvatar() == null ? "" : user.getAvatar()));
			userObject.put("profile_url", URLEncoder.encode(user.getProfileUrl() == null ? "" : user.getProfileUrl()));
			userObject.put("social_type", "si");

			String userId = String.valueOf(user.getId());
			String period = fragment.selectedTag;
			if(fragment.selectedTag == "All"){
				// computes the date a week ago; the result is not used
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				calendar.add(Calendar.DATE, -7);
				format.format(calendar.getTime());
				// An empty period is sent to the script as ''.
				period = "";
			}

			SharedPreferences pref = fragment.getPrefs();

			String safeMode = null;

			if(pref.getBoolean("enable_safe_content_key", true)){
				safeMode = "0";
			}

			//profile items are always sorted by "stat_votes,created_at" and in "desc" order.
			
			fragment.webView.loadUrl("javascript:requestItemsByTag('si'" + ",'" + fragment.activity.getString(R.string.auth_data) + "'" + "," + "'" + userId + "','" + period + "',"
					+ "'IMG'," + null + "," + null + "," + null + ",'" + "0" + "'," + "'100'" + ",0,'stat_votes,created_at'"
					+ ",'desc'," + null + "," + false + "," + null + "," + false + ",'" + safeMode + "'," + (int) fragment.itemWidth + ");");
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Offline, this shows its own dialog and returns before either mode's check runs. A viewMode
     * other than 0 or 1 sends no request.
     */
    public void getItemRequestParams(){

		if(!NetworkUtils.isNetworkAvailable(fragment.activity)){
			fragment.activity.runOnUiThread(new ShowNetworkErrorRunnable(this));
			return;
		}
    	
    	// 0: public photos, 1: user photos
    	switch(fragment.viewMode){
    	case 0:
    		getParamsForPublicPhotos();
    		break;
    	case 1:
    		getParamsForUserPhotos();
    		break;
    	}

    }
	
    /**
     * Writes the message to the debug log, tagged with the fragment's TAG plus a web-log marker.
     */
    public void log(String log){
    	AppLog.debug(GalleryFragment.TAG + "WEB_LOG--  ", log);
    }
    
    /**
     * Posted with runOnUiThread, so callers on any thread can show the progress dialog.
     */
    public void showDialog(){
    	fragment.activity.runOnUiThread(new ShowDialogTask(this));
    }
    
    public void removeDialog(){
    	fragment.activity.runOnUiThread(new HideDialogTask(this));
    }

    /**
     * Wraps comma-separated objects in brackets so they parse as one array; for example,
     * {"id":1},{"id":2} becomes two elements. If parsing fails, the error is printed and jsonItems
     * keeps its old value.
     */
    public void setJSON(String jsonResult){
    	try {
			fragment.jsonItems = new JSONArray("[" + jsonResult + "]");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public void setJSON(String jsonResult , boolean clear){
    	// Clearing first means a failed parse leaves jsonItems null rather than holding the
    	// previous items.
    	if(clear){
    		fragment.jsonItems = null;
    	}
    	
    	setJSON(jsonResult);
    }
    
    /**
     * This prefix is what openGalleryItem puts before each item's "url" and "small" paths.
     */
    public void setBaseURL(String baseURL){
    	fragment.baseUrl = baseURL;
    }
}
