/*
 * Shows photos from the user's home feed as a grid of image cells in a WebView. onCreate requires
 * fbAppId in the intent and records a page view. onCreateView sizes the cells, registers
 * AlbumItemAction as the obj bridge, restores the session and calls loadFeed when a network is
 * available. loadFeed requests me/home with FeedResponseCallback as the listener. buildHtml turns
 * the URLs in items into cells and posts LoadHtmlRunnable to put the page on screen.
 */
package garteto.facebook2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import com.taldetor.android.AppLog;

import garteto.util.ActivityHelper;
import garteto.util.Analytics;
import garteto.util.NetworkUtils;
import garteto.util.ImageSelectionListener;
import garteto.facebook.PhotoUploader;
import garteto.facebook.SessionStore;
import garteto.errors.GraphRequester;
import garteto.errors.FacebookSession;

public class FacebookNewsFeedFragment extends Fragment {
	static String PHOTO_TYPE = "photo";
	static String VIDEO_TYPE = "video";
	static String LINK_TYPE = "link";
	
	private FacebookSession session;
	private GraphRequester facebookHelper;
    
	private String fbAppId = "";
	
	String html = "";
	
	private double itemSize = 60;
	private double padding = 4.1;
	
	WebView webView;
	
	/**
	 * Image URLs shown in the grid; the position of each URL in this list is the index
	 * obj.myAction receives when its cell is tapped.
	 */
	ArrayList<String> items = new ArrayList<String>();
	
	private View rootView = null;
	
	/**
	 * Set through setAlbumsFragment; StatusTextUpdater reads the status label from this fragment's
	 * view.
	 */
	AlbumsFragmentHost albumsFragment = null;
	
	private String viewportMeta = "<meta name=\"viewport\" content=\"target-densitydpi=" +
	"device-dpi; user-scalable=no;initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; width=device-width;\" />";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		
		if (intent.hasExtra("fbAppId")) {
			fbAppId = intent.getStringExtra("fbAppId");
			AppLog.debug("FacebookUserNewFeedsFragment - ", "onCreate() - fbAppId: " + fbAppId);
		} else {
			throw new IllegalStateException();			
		}
		
		try {
			// Analytics failures are only printed, so they cannot stop the fragment from being
			// created.
			Analytics.getInstance(getActivity()).trackPageView("fb_new_feeds");
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.facebook_layout, container, false);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int columns = 3;
		if (dm.widthPixels > 320) {
			padding = 3.1;
		}
		if (dm.widthPixels > 500) {
			columns = (int) (dm.widthPixels / 120);
			padding = 13.1;
		}
		// Same sizing as the albums grid: 3 columns up to 500 px wide, otherwise width / 120
		// columns. Padding of 4.1, 3.1 or 13.1 is subtracted before dividing.
		itemSize = (dm.widthPixels - padding) / columns;
		
		webView = (WebView) rootView.findViewById(R.id.web_view);
		
		PhotoUploader.configureWebView(webView);
		webView.addJavascriptInterface(new AlbumItemAction(this), "obj");
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		session = new FacebookSession(fbAppId);
		facebookHelper = new GraphRequester(session);
        // The session must be restored before loadFeed below, because the request is made through
        // it.
        SessionStore.restoreSession(session, getActivity());

		try {
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				loadFeed();
			} else {
				ActivityHelper.showNoConnectionDialog(getActivity(), new Handler());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		RelativeLayout adLayout = (RelativeLayout) rootView.findViewById(R.id.ad_layout);
		PhotoUploader.hideLayout(getActivity(), adLayout);
		
		return rootView;
	}
	
	public void setAlbumsFragment(AlbumsFragmentHost albumsFragment) {
		this.albumsFragment = albumsFragment;
	}
	
	/**
	 * Assigned in onAttach, which throws unless the activity implements ImageSelectionListener.
	 * onAttach runs before onCreate, so this is set before loadFeed can run.
	 */
	ImageSelectionListener callback;
	
	public void loadFeed() {
        try {
        	if (callback != null) {
        		callback.showProgressDialog("", getString(R.string.text_please_wait), true);
        	}
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		Bundle bundle = new Bundle();
		// Asks the Graph API for up to 100 feed entries in one request.
		bundle.putString("limit", "100");
        facebookHelper.request("me/home", bundle, new FeedResponseCallback(this));
	}
	
	final void buildHtml() { 
		html = "<html><head>" + viewportMeta + "</head><body style = \"padding:0px; background-color: #000;\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";
		
		for (int i = 0, size = items.size(); i < size; i++) {
			try {
				String row = "";
				// Each URL has _s replaced with _n before use. The cell shows it as a background
				// image inside a single-quoted CSS url(), which is why it goes through cssUrl.
				row += "<div style=\"width:" + itemSize + "px;height:" + itemSize + "px;float:left;background-color:#dce0eb;background-repeat:no-repeat;background-position:center center;border-right:solid 1px #000;border-bottom:solid 1px #000;background-image:url('" + cssUrl(items.get(i).replace("_s", "_n")) + "');\" onclick=\"obj.myAction("
						+ i + ")\"></div>";
							
				html += row;
			} catch (IndexOutOfBoundsException e) {
				break;
			}
		}
		
		html += "</body></html>";
		
		if (getActivity() != null) {
			getActivity().runOnUiThread(new LoadHtmlRunnable(this));
		}
	}
	
	/**
	 * Percent-encodes the characters that would break out of the quoted url(), then HTML-encodes
	 * the result.
	 */
	private static String cssUrl(String url) {
		return TextUtils.htmlEncode(url.replace("\\", "%5C").replace("'", "%27").replace("\"", "%22")
				.replace("(", "%28").replace(")", "%29").replace("\n", "%0A").replace("\r", "%0D"));
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callback = (ImageSelectionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnImageSelectedListener");
		}
	}
}
