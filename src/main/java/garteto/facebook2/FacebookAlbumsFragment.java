/*
 * Shows the signed-in user's albums as a tappable grid in a WebView. onCreate reads fbAppId and
 * optional user details from the activity intent, restores the stored session, and keeps the
 * activity as listener when it implements ImageSelectionListener. onCreateView sizes the grid
 * cells from the screen width and registers AlbumSelectCallback as the page's obj bridge.
 * onActivityCreated requests me/albums with AlbumsRequestListener, which fills albums and calls
 * buildHtml. buildHtml then posts ReloadRunnable2 to show the page.
 */
package garteto.facebook2;

import android.content.Intent;
import android.os.Bundle;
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

import garteto.util.NetworkUtils;
import garteto.util.ImageSelectionListener;
import garteto.facebook.AccountInfo;
import garteto.facebook.PhotoUploader;
import garteto.errors.GraphRequester;
import garteto.errors.FacebookSession;

public class FacebookAlbumsFragment extends Fragment {
	public static final String LOG_TAG = FacebookAlbumsFragment.class.getSimpleName() + " - ";
	
	FacebookSession session;
	
    private GraphRequester facebookHelper;
    
	WebView webView;
	/**
	 * Filled by AlbumsRequestListener. Each album's title sits in the avatar URL slot and its
	 * cover picture URL in the profile URL slot.
	 */
	ArrayList<AccountInfo> albums;
	String html = "";
	
	private float itemSize = 60;
	
	private double padding = 4.1;
	
    String fbAppId = "";
	String userId = null;
	private String userName = null;

	View rootView = null;

	/**
	 * Stays null when the activity doesn't implement ImageSelectionListener, so callers either
	 * check it or catch the failure.
	 */
	protected ImageSelectionListener listener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		readArguments();
		
		setHasOptionsMenu(false);

		session = new FacebookSession(fbAppId);
		facebookHelper = new GraphRequester(session);
        garteto.facebook.SessionStore.restoreSession(session, getActivity());
        
		try {
			listener = (ImageSelectionListener) getActivity();
		} catch (ClassCastException e) {
			this.listener = null;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.facebook_layout, container, false);

		if ((userId != null) && (userName != null)) {
			try {
				rootView.findViewById(R.id.lbl_header).setVisibility(View.VISIBLE);
				PhotoUploader.updateView(rootView, getActivity(), userName, userId,
						AlbumsFragmentHost.viewportMeta);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Example: a 480 px wide screen keeps 3 columns with padding 3.1, so cells are (480 - 3.1)
		// / 3 ≈ 158.97 px. A 720 px screen gets 720 / 120 = 6 columns with padding 13.1, so cells
		// are (720 - 13.1) / 6 ≈ 117.82 px.
		int columns = 3;
		if (dm.widthPixels > 320) {
			this.padding = 3.1;
		}
		if (dm.widthPixels > 500) {
			columns = (int) dm.widthPixels / 120;
			this.padding = 13.1;
		}
		
		this.itemSize = (float)((dm.widthPixels - this.padding) / columns);
		
		webView = (WebView) rootView.findViewById(R.id.web_view);
		PhotoUploader.configureWebView(webView);
		// The page's onclick handlers call obj.myAction(index), so this name must match the markup
		// that buildHtml writes.
		webView.addJavascriptInterface(new AlbumSelectCallback(this), "obj");
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			try {
	        	if (listener != null) {
	        		listener.showProgressDialog("", getString(R.string.text_please_wait), true);
	        	}
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
			
			try {
				// If starting the request fails, TimeoutRunnable is posted, but only while an
				// activity is still attached.
				facebookHelper.request("me/albums", new AlbumsRequestListener(this));
			} catch (Exception e) {
				e.printStackTrace();
				if (getActivity() != null) {
					getActivity().runOnUiThread(new TimeoutRunnable(this));
				}
			}
		} else {
			// With no network, no request is made; the progress dialog is closed and the content
			// is shown as it stands.
			try {
				if (listener != null) {
					listener.dismissProgressDialog();
	        		listener.showContent();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		RelativeLayout adLayout = (RelativeLayout) rootView.findViewById(R.id.ad_layout);
		PhotoUploader.hideLayout(getActivity(), adLayout);
	}
	
	/**
	 * Only builds the page string. Loading it into the WebView is posted to the UI thread through
	 * ReloadRunnable2, and is skipped if the fragment has lost its activity.
	 */
	final void buildHtml() { 
		html = "<html><head>" + AlbumsFragmentHost.viewportMeta + "</head>" + 
				"<body style = \"padding:0px; background-color:#000;\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";
		
		for (int i = 0, size = albums.size(); i < size; i++) {
			try {
				String title = albums.get(i).getAvatarUrl();
				// Titles longer than 20 characters are cut to their first 20 characters plus an
				// ellipsis, so a 25-character name becomes 23 characters.
				if (!"".equals(title.trim()) && title.length() > 20) {
					title = title.substring(0, 20) + "...";
				}
				
				// The cover URL goes inside a single-quoted CSS url(), so cssUrl percent-encodes
				// the characters that could close it early.
				String url = cssUrl(albums.get(i).getProfileUrl());

				String row = "";
				// Each cell is a placeholder album image with the cover drawn as a background on
				// an overlaid div. Both elements call obj.myAction(i) with the album's index in
				// albums.
				row += "<div style=\"width:" + itemSize + "px; height:" + (itemSize + 20) + "px;" + "word-wrap: break-word; float:left; border-right:solid 1px #000;border-bottom:solid 1px #000;\">"
					+ "<img style=\"z-index:-1;padding-top:30px;padding-bottom:0px;width:" + itemSize + "px;height:" + itemSize + "px;\""
					+ "src = 'file:///android_asset/fb_album.png'"
					+ "'); onclick=\"obj.myAction(" + i + ")\">"
					+ "<div align='left' style=\"position:absolute;margin-left:7px;margin-top:" + (-itemSize + 13) +
							"px; width:" + (itemSize - 20) + "px;height:" + (itemSize - 20) +
							"px;background-repeat:no-repeat;background-position:center center;background-image:url('" +
							url + "');\" onclick=\"obj.myAction("
						+ i + ")\">"
					+ "</div>"
					+ "</img>"
					+ "<div style=\"word-wrap: break-word; width:" + itemSize + "px;height:25px; overflow:hidden; font-size:11px; color:#fff;\">" 
					+ TextUtils.htmlEncode(title) 
					+ "</div>" 
					+ "</div>";
							
				html += row;
			} catch (IndexOutOfBoundsException e) {
				break;
			}
		}
		
		html += "</body></html>";
		
		if (getActivity() != null) {
			getActivity().runOnUiThread(new ReloadRunnable2(this));
		}
	}
	
	/**
	 * Backslashes, quotes, parentheses and line breaks are percent-encoded first, then the whole
	 * string is HTML-encoded for the style attribute.
	 */
	private static String cssUrl(String url) {
		return TextUtils.htmlEncode(url.replace("\\", "%5C").replace("'", "%27").replace("\"", "%22")
				.replace("(", "%28").replace(")", "%29").replace("\n", "%0A").replace("\r", "%0D"));
	}
	
	private void readArguments() {
		Intent intent = getActivity().getIntent();
		
		if (intent.hasExtra("fbAppId")) {
			this.fbAppId = intent.getStringExtra("fbAppId");
			AppLog.debug(LOG_TAG, "onCreate() - fbAppId: " + this.fbAppId);
		} else {
			// fbAppId is required; without it onCreate fails here, before any session is created.
			throw new IllegalStateException();			
		}

		if (intent.hasExtra("userId")) {
			this.userId = intent.getStringExtra("userId");
			AppLog.debug(LOG_TAG, "onCreate() - userId: " + this.userId);			
		}
		
		if (intent.hasExtra("userName")) {
			this.userName = intent.getStringExtra("userName");
			AppLog.debug(LOG_TAG, "onCreate() - userName: " + this.userName);
		}
	}
}
