/*
 * Shows a chosen friend's photo albums as a grid of tappable cells in a WebView. Once the host
 * activity exists, onActivityCreated reads the friend and app id from the launching Intent, sizes
 * the grid from the screen width, restores the stored session and requests the friend's albums.
 * The album listener fills albums and calls renderAlbumsPage, which builds the HTML and passes it
 * to AlbumsLoadTask on the UI thread. The host activity must implement ImageSelectionListener,
 * because progress and error calls are cast to it.
 */
package garteto.facebook2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldetor.android.AppLog;
import garteto.report.ErrorReporter;
import garteto.api.SessionManager;
import garteto.errors.GraphRequester;
import garteto.errors.FacebookSession;
import garteto.util.NetworkUtils;
import garteto.util.ImageSelectionListener;
import garteto.facebook.AccountInfo;
import garteto.facebook.PhotoUploader;
import garteto.facebook.SessionStore;

import java.util.ArrayList;

public class FriendAlbumsFragment extends Fragment {
	
	public static final String LOG_TAG = FriendAlbumsFragment.class.getSimpleName() + " - ";
	
	TextView statusText;
	WebView htmlWebView;
	WebView webView;
	FacebookSession session;
	/**
	 * Raw list whose entries renderAlbumsPage casts to AccountInfo, so it must be filled before
	 * that method runs.
	 */
	ArrayList albums;	
	private GraphRequester requester;
	
	private String selectedFriendId = "";
	String selectedFriendName = "";
	String selectedFriendImageUrl = "";
	boolean direct = false;
	/**
	 * Side length in pixels of each grid cell, recomputed in onActivityCreated.
	 */
	private double thumbSize = 60;
    private double gridPadding = 4.1;	
    String fbAppId = "";
	
	Activity activity = null;
	
	/**
	 * Added to every generated page so the WebView uses device pixels with zoom off, keeping
	 * thumbSize in real screen pixels.
	 */
	String viewportMeta = "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fb2_layout_friend_albums, container, false);
		result.findViewById(R.id.fb2_back_button).setVisibility(View.VISIBLE);

		statusText = (TextView)result.findViewById(R.id.fb2_tv_status);
		htmlWebView = (WebView)result.findViewById(R.id.fb2_wv_friend_albums);
		webView = (WebView)result.findViewById(R.id.fb2_wv_friends_albums_4_js);		
		
		PhotoUploader.configureWebView(webView);
        FbAlbumBridge bridgeObj = new FbAlbumBridge(FriendAlbumsFragment.this);
        // The bridge is exposed as "obj", the name the generated cells call, so the two must
        // change together.
        webView.addJavascriptInterface(bridgeObj, "obj");		
		
		RelativeLayout logoutLayout = (RelativeLayout)result.findViewById(R.id.fb2_logout_layout);
		PhotoUploader.hideLayout(activity, logoutLayout);
		return result;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		
		// A missing required extra throws here; the error is reported and setup goes on with the
		// empty defaults.
		try {
			readIntentExtras();
		} catch (Exception e) {
			ErrorReporter.report(activity, e, String.valueOf(SessionManager.getInstance().getUser().getId()));
		}

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float metricWidth = metrics.widthPixels;

		// At a width of 480 there are 3 columns and a padding of 3.1, so each thumbnail is (480 -
		// 3.1) / 3 = 158.97 pixels. At 720 there are 720 / 120 = 6 columns and (720 - 3.1) / 6 =
		// 119.48. At 320 the padding stays 4.1, giving 105.3.
		int columnCount = 3;
		if (metricWidth > 500) {
			columnCount = (int) (metricWidth / 120);
		}
		if (metricWidth > 320) {
			gridPadding = 3.1;
		}
		thumbSize = (metricWidth - gridPadding) / columnCount;		
		
		session = new FacebookSession(fbAppId);
		requester = new GraphRequester(session);			
		// The requester was built on this session, so it must be restored before loadAlbums issues
		// the call.
		SessionStore.restoreSession(session, activity);        
		if (NetworkUtils.isNetworkAvailable(activity)) {
        	loadAlbums(selectedFriendId);
        } else {
        	((ImageSelectionListener) activity).showError();
        }			
	}

	/**
	 * The app id, friend id, name and image URL extras are required, and each missing one throws
	 * IllegalStateException, leaving the later fields at their defaults. "direct" is optional and
	 * stays false when absent.
	 */
	private void readIntentExtras() {
		Intent intent = activity.getIntent();			
		if(intent.hasExtra("fbAppId"))
		{
			fbAppId = intent.getStringExtra("fbAppId");
			AppLog.debug(LOG_TAG, "onCreate() - fbAppId: " + fbAppId);
		}
		else{
			throw new IllegalStateException();
		}
		
		if(intent.hasExtra("fbFriendId"))
		{
			selectedFriendId = intent.getStringExtra("fbFriendId");
			AppLog.debug(LOG_TAG, "onCreate() - selectedFriendId: " + selectedFriendId);
		}
		else{
			throw new IllegalStateException();
		}	
		
		if(intent.hasExtra("fbSelectedFriendName"))
		{
			selectedFriendName = intent.getStringExtra("fbSelectedFriendName");
			AppLog.debug(LOG_TAG, "onCreate() - selectedFriendName: " + selectedFriendName);
		}
		else{
			throw new IllegalStateException();
		}	
		
		if(intent.hasExtra("fbSelectedFriendImageUrl"))
		{
			selectedFriendImageUrl = intent.getStringExtra("fbSelectedFriendImageUrl");
			AppLog.debug(LOG_TAG, "onCreate() - selectedFriendImageUrl: " + selectedFriendImageUrl);
		}
		else{
			throw new IllegalStateException();
		}			
		
		if(intent.hasExtra("direct"))
		{
			direct = intent.getBooleanExtra("direct", false);
			AppLog.debug(LOG_TAG, "onCreate() - direct: " + direct);
		}	
	}
	
	public void loadAlbums(String id) {		
		((ImageSelectionListener) activity).showProgressDialog("", getString(R.string.grid_loading), true);
		((ImageSelectionListener) activity).onLoadingStarted();
		// The request path is the friend id plus "/albums", and the reply goes to
		// AlbumListRequestListener, which has this fragment as its owner.
		requester.request(id + "/albums", new AlbumListRequestListener(this));
	}

    // Builds the album grid page; each cell calls obj.myAction(index) when tapped.
    final void renderAlbumsPage() {
    	String htmlStr = "<html><head>" + viewportMeta + "</head><body style = \"padding:0px; background-color:#000\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";
        int size = albums.size();
        for (int i = 0; i < size; i++) {
        	try{
	        	String imgUrl = ((AccountInfo) albums.get(i)).getProfileUrl();
	        	// '?' becomes %3f first, then encodeStyleUrl escapes the rest, so the URL can sit
	        	// inside the single-quoted CSS url().
	        	imgUrl = encodeStyleUrl(imgUrl.replace("?", "%3f"));
	            htmlStr += "<div style=\"width:" + thumbSize + "px; height:auto;"
	            		+ "word-wrap: break-word; float:left; border-right:solid 1px #000;border-bottom:solid 1px #000;\">";
	            
	            // The onclick passes i, the album's position in albums.
	            htmlStr += "<div style=\"width:" + thumbSize + "px;height:" + thumbSize
	            		+ "px;background-color: #dce0eb;background-repeat:no-repeat;background-position:center center;border-right:solid 1px #000;border-bottom:solid 1px #000;background-image:url('"
	            		+ imgUrl + "');\" onclick=\"obj.myAction(" + i + ")\">";
	
	            htmlStr += "</div>";
	            htmlStr += "<div style=\"word-wrap: break-word; width:" + thumbSize
	            		+ "px;height:25px; overflow:hidden; font-size:11px; color:#fff;text-align:center;\">"
	            		+ TextUtils.htmlEncode(String.valueOf(((AccountInfo) albums.get(i)).getAvatarUrl())) + "</div>";
	            htmlStr += "</div>";
        	} catch (IndexOutOfBoundsException ex) {
        		// On an index error the loop stops, and the page still closes with the cells built
        		// so far.
        		break;
        	}
        }
        htmlStr += "</body></html>";
        
        // Posting is skipped until an activity is attached, because runOnUiThread needs one.
        if(activity!=null)
        	activity.runOnUiThread(new AlbumsLoadTask(FriendAlbumsFragment.this, htmlStr));
    }

    /**
     * Writes quotes, backslash, parentheses, angle brackets and every character at or below space
     * as %xx in lower-case hex, so space becomes %20 and '(' becomes %28. It then HTML-encodes the
     * result so it can go inside a style attribute.
     */
    private static String encodeStyleUrl(String url) {
    	StringBuilder sb = new StringBuilder();
    	for (int i = 0; i < url.length(); i++) {
    		char c = url.charAt(i);
    		if (c == '\'' || c == '"' || c == '\\' || c == '(' || c == ')' || c == '<' || c == '>' || c <= ' ') {
    			sb.append(String.format("%%%02x", (int) c));
    		} else {
    			sb.append(c);
    		}
    	}
    	return TextUtils.htmlEncode(sb.toString());
    }
}
