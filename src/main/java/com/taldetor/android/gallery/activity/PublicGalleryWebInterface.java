/*
 * Bridge object that the public gallery's web view calls into. It opens tapped items, advances
 * paging and builds the JavaScript calls that ask the page to fetch items. Each request method
 * first checks the network; without one, it posts an error runnable that shows the no-connection
 * dialog on the UI thread. Paging state lives on PublicGalleryActivity: pageOffset moves in steps
 * of 60, and needsReload and hasMore travel into the script call.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.content.Context;

import com.taldetor.android.AppLog;
import com.taldetor.android.NoProGuard;

import garteto.api.SessionManager;
import garteto.model.User;
import garteto.util.DelayUtils;
import garteto.util.NetworkUtils;
import garteto.util.DialogUtils;
import garteto.util.AppConfig;

class PublicGalleryWebInterface implements NoProGuard {
	final PublicGalleryActivity activity;

	
	PublicGalleryWebInterface(PublicGalleryActivity activity) {
		this.activity = activity;
	}

	/**
	 * Apasa pe un item din galerie
	 * 
	 * @param itemId
	 */
	public void openGalleryItem(int itemId){
		// When fromPicsin is set, the item's address goes back to the caller as the path extra
		// with RESULT_OK, and the activity finishes. Otherwise the same pending intent is
		// retargeted at GalleryItemActivity, carrying the item id and current category, and
		// started for result 4539.
		if(this.activity.fromPicsin){
			this.activity.pendingIntent.putExtra("path", "http://photos.example/items/" + itemId);
			this.activity.setResult(Activity.RESULT_OK, this.activity.pendingIntent);
			this.activity.finish();
		}else{
			this.activity.pendingIntent.setClass(this.activity, GalleryItemActivity.class);
			this.activity.pendingIntent.putExtra("itemId", itemId);
			this.activity.pendingIntent.putExtra("picsInGalleryCategory", this.activity.category);
			this.activity.startActivityForResult(activity.pendingIntent, 4539);
		}
	}

	/**
	 * Called from the web view to load the next page of public items.
	 */
	public void getMorePublicItems() {
		if (!NetworkUtils.isNetworkAvailable(this.activity)) {					
			this.activity.runOnUiThread(new MorePublicItemsErrorRunnable(this));			
		} else {
			// Each call moves one page of 60 ahead, so offset 0 becomes 60, then 120. needsReload
			// is set before the request, so the script call carries true.
			this.activity.pageOffset = this.activity.pageOffset + 60;
			this.activity.hasMore = this.activity.currentPage >= this.activity.categoryCount;
			this.activity.needsReload = true;
			getItemRequestParams();
		}
	}

	/**
	 * Maps sortField to the page's sort name: stat_rates becomes popular, published_at becomes
	 * recent, and anything else an empty string. The safe-content preference becomes '0' when on
	 * and '1' when off. Then it calls requestItems with the cell width truncated to an int and a
	 * page size of 60.
	 */
	public void getParams() {

		if (!NetworkUtils.isNetworkAvailable(this.activity)) {		
			this.activity.runOnUiThread(new GalleryParamsErrorRunnable(this));

		} else {
			String sort = "";
			String safe_content = "0";

			boolean safeContent = this.activity.prefs.getBoolean("enable_safe_content_key", true);
			safe_content = safeContent ? "0" : "1";

			if (this.activity.sortField.equals("stat_rates")) {
				sort = "popular";
			} else if (this.activity.sortField.equals("published_at")) {
				sort = "recent";
			}

			this.activity.webView.loadUrl("javascript:requestItems('" + sort + "'," + (int) this.activity.cellWidth + ",'"
					+ safe_content + "','" + String.valueOf(60) + "');");
		}
	}

	/**
	 * Builds a requestItemsByTag call from the activity's paging state. type and userId stay null,
	 * so they reach the script as the bare word null.
	 */
	public void getItemRequestParams() {

		String type = null;
		String userId = null;

		if (!NetworkUtils.isNetworkAvailable(this.activity)) {		
			this.activity.runOnUiThread(new GalleryItemsErrorRunnable(this));

		} else {

			String category = this.activity.category;
			// Every branch clears tag. The recent category is also sent as null, while interesting
			// and any other value pass through.
			if (category != null && "interesting".equals(category)) {
				this.activity.tag = null;
			} else if (category != null && "recent".equals(category)) {
				this.activity.tag = null;
				category = null;
			} else {
				this.activity.tag = null;
			}

			// Safe content is read from the per-app preferences file named sinPref_ plus the short
			// app name; when the preference is on, the value is "0".
			String safeContent = this.activity.getSharedPreferences("sinPref_" + this.activity.getString(AppConfig.getResourceId(this.activity, "app_name_short")),
					Context.MODE_PRIVATE).getBoolean("enable_safe_content_key", true) ? "0" : null;

			// category and tag are quoted with jsQuote. A null one becomes the quoted text null,
			// because String.valueOf turns null into that word.
			this.activity.webView.loadUrl("javascript:requestItemsByTag('si','" + this.activity.getString(2131296604)
					+ "'," + userId + "," + type + ",'IMG','1'," + null + "," + null + ",'" + String.valueOf(this.activity.pageOffset) + "','"
					+ String.valueOf(60) + "',0,'" + this.activity.sortField + "','desc',"
					+ jsQuote(category) + "," + this.activity.hasMore + "," + jsQuote(this.activity.tag) + ","
					+ this.activity.needsReload + ",'" + safeContent + "'," + (int) this.activity.cellWidth + ");");

		}
	}

	/**
	 * Called from the web view to load the next page of network items.
	 */
	public void getMoreNetworkItems() {
		if (!NetworkUtils.isNetworkAvailable(this.activity)) {			
			this.activity.runOnUiThread(new MoreNetworkItemsErrorRunnable(this));			
		} else {
			// Uses the same 60-item step as getMorePublicItems, but leaves hasMore alone, since
			// the network request does not send it.
			this.activity.pageOffset = this.activity.pageOffset + 60;
			this.activity.needsReload = true;
			getNetworkItemRequestParams();
		}
	}

	/**
	 * Needs a logged-in user. The one cached under userKey in the catalog cache wins over the
	 * session user. With neither, the method returns without making a request or touching the
	 * dialog.
	 */
	public void getNetworkItemRequestParams() {
		User loggedInUser = null;
		if (SessionManager.getInstance().getCatalogCache().get("userKey") == null) {
			loggedInUser = SessionManager.getInstance().getUser();
		} else {
			loggedInUser = (User) SessionManager.getInstance().getCatalogCache().get("userKey");
		}

		if (loggedInUser == null) {
			return;
		}

		if (!NetworkUtils.isNetworkAvailable(this.activity)) {
			DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
			this.activity.runOnUiThread(new NetworkItemsErrorRunnable(this));
		} else {
			String userID = String.valueOf(loggedInUser.getId());

			// networkIds is the user id, followed after a comma by pendingUrl when that is
			// non-empty; user id 42 with pendingUrl 7 gives "42,7".
			if (this.activity.pendingUrl != null && !this.activity.pendingUrl.equals("")) {
				userID = userID + "," + this.activity.pendingUrl;
			}
			String networkIds = userID;
			DelayUtils.delay(this.activity, 10L);

			String safe_content = "0";

			// Here the preference gives 0 when on and 1 when off, and the value goes into the call
			// unquoted.
			boolean safeContent = this.activity.getSharedPreferences("sinPref_" + this.activity.getString(AppConfig.getResourceId(this.activity, "app_name_short")),
					Context.MODE_PRIVATE).getBoolean("enable_safe_content_key", true);
			safe_content = safeContent ? "0" : "1";

			// dupa ce mi-am luat tot bagam in URL

			this.activity.webView.loadUrl("javascript:requestItemsForNetwork('si','" + this.activity.getString(2131296604)
					+ "'," + jsQuote(networkIds) + ",'IMG','1','" + String.valueOf(this.activity.pageOffset) + "','"
					+ String.valueOf(60) + "',1,'desc'," + this.activity.needsReload + ","
					+ safe_content + "," + (int) this.activity.cellWidth + ");");

			// The progress dialog is dismissed on this path as well as on the no-network one.
			DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);

		}
	}

	private static String jsQuote(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 2);
		sb.append('\'');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ' || c == ',' || c == '_' || c == '-' || c == '.') {
				sb.append(c);
			} else {
				sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	public void log(String logText) {
		AppLog.debug(PublicGalleryActivity.LOG_TAG + "WEB_LOG--- " + logText);
	}

	/**
	 * Called from the page; the dialog work is posted to the UI thread because the call may arrive
	 * on another thread.
	 */
	public void showDialog() {
		this.activity.runOnUiThread(new ShowProgressRunnable(this));
	}

	public void removeDialog() {
		this.activity.runOnUiThread(new HideProgressRunnable(this));
	}
}
