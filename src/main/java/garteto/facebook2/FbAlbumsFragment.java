/*
 * Shows the user's own photos from the me/photos edge as a paged grid in a WebView. onCreateView
 * sizes the cells from the screen width, restores the session and calls loadAlbums(null) for a
 * first page of 30, and PhotosRequestListener receives each page. showAlbums builds a complete
 * page into html, with a load-more button when the page is full. renderAlbums appends later cells
 * to rowsHtml for UpdateContentRunnable. Taps reach TagActionCallback through the JavaScript name
 * obj, and the host activity must implement ImageSelectionListener.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.nio.charset.Charset;
import java.util.ArrayList;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;
import garteto.errors.FacebookSession;
import garteto.errors.GraphRequester;
import garteto.util.Analytics;
import garteto.util.ImageSelectionListener;
import garteto.util.NetworkUtils;
import garteto.facebook.AccountInfo;
import garteto.facebook.PhotoUploader;
import garteto.facebook.SessionStore;

public class FbAlbumsFragment extends Fragment {

	public static final String TAG = FbAlbumsFragment.class.getSimpleName() + " - ";
	
	private GraphRequester api;
	private FacebookSession session;
	
	/**
	 * Page size sent with each request; showAlbums shows the load-more button only for a page of
	 * exactly 30 entries, so both must agree.
	 */
	private String limit = "30";
	
	WebView webView;
	
	private float screenWidth;
	
	/**
	 * html holds the full page from showAlbums; rowsHtml gains cells with each renderAlbums call.
	 */
	String html = "", rowsHtml = "";
	
	private double cellSize = 60, margin = 4.1; 
	
	String nextGraphPath = "", previousGraphPath = "";
	
	/**
	 * Set once showAlbums has built a first page.
	 */
	boolean loaded = false;
	
	private String appId = null;
	private String userId = null;
	
	/**
	 * Pins the layout to device width and device pixels and disables zoom, so the pixel cell sizes
	 * map straight onto the screen.
	 */
	private String viewportMeta = "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />";
	
	ImageSelectionListener listener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getActivity().getIntent();
		// App id is required; userId is optional and only logged here.
		if(intent.hasExtra("fbAppId")) {
			appId = intent.getStringExtra("fbAppId");
			AppLog.debug(TAG, "onCreate() - fbAppId: " + appId);
		} else {
			throw new IllegalStateException();
		}
		
		if(intent.hasExtra("userId")) {
			userId = intent.getStringExtra("userId");
			AppLog.debug(TAG, "onCreate() - userId: " + userId);
		}

		
		// An analytics failure is logged and ignored so it cannot stop the fragment from being
		// created.
		try {
			Analytics.getInstance(getActivity()).trackPageView("fb_tags");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View root = inflater.inflate(R.layout.fb_albums_fragment, container, false);
		
   	 	DisplayMetrics displaymetrics = new DisplayMetrics();
   	 	getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
   		screenWidth = displaymetrics.widthPixels;
   		// Same sizing as the album photo grid: for a 1080 px screen, cellNum = 9 and cellSize =
   		// (1080 - 13.1) / 9 ≈ 118.5 px.
   		int cellNum = 3;
   		if (screenWidth > 320)
   		{
   			margin = 3.1;
   		}
   		
   		if (screenWidth > 500)
   		{
   			cellNum = (int) (screenWidth / 120);
   			margin = 13.1;
   		}

   		cellSize = (screenWidth - margin) / (double)cellNum;
		
		webView = (WebView)root.findViewById(R.id.friendContactWebView);
		
		PhotoUploader.configureWebView(webView);

		// Cells call obj.myAction and the load-more image calls obj.getMoreTags, both handled by
		// TagActionCallback.
		webView.addJavascriptInterface(new TagActionCallback(this), "obj");
		
		WebSettings settings = webView.getSettings();
		// Skips the cache, so a reload fetches images again from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		session = new FacebookSession(appId);
		api = new GraphRequester(session);
		
		SessionStore.restoreSession(session, getActivity());
		
		if(NetworkUtils.isNetworkAvailable(getActivity())) {
			loadAlbums(null);
		} else {
			// Offline, NetworkCheckRunnable is posted to the UI thread instead of making a
			// request.
			if(getActivity() != null) {
				getActivity().runOnUiThread(new NetworkCheckRunnable(this));
			}
		}
		
		RelativeLayout layout = (RelativeLayout)root.findViewById(R.id.fb_albums_progress_layout);
		PhotoUploader.hideLayout(getActivity(), layout);
		
		return root;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	void loadAlbums(String next) {
		try {
			listener.showProgressDialog("", getString(R.string.msg_loading), true);
		} catch (ClassCastException cce) {
			cce.printStackTrace();
		}
		
		Bundle params = new Bundle();
		
		params.putString("limit", limit );
		
		if (next != null){
			
			String[] next_params = next.split("&");
			
			String until = "";
			
			for(int i=0;i<next_params.length;i++) {
				// Any part containing "until" matches, and a later match overwrites an earlier
				// one.
				if(next_params[i].contains("until")) {
					// Takes everything after the first '=' in that part.
					until = next_params[i].substring(next_params[i].indexOf("=")+1,
							next_params[i].length());
				}
			}
			
			params.putString("until", until );
			
		}
		
		// Network is checked again at request time; if it has dropped, ReloadRunnable runs on the
		// UI thread instead.
		if(NetworkUtils.isNetworkAvailable(getActivity())) {
			api.request("me/photos", params, new PhotosRequestListener(this));
		} else {
			try {
				if(getActivity() != null) {
					getActivity().runOnUiThread(new ReloadRunnable(this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@SuppressWarnings("rawtypes")
	void renderAlbums(final ArrayList list) {
		
		final int size = list.size();
		
		for(int i=0; i<size; i++) {
			try {
				rowsHtml += "<div style=\"width:" + cellSize + "px;"
						+ "height:" + cellSize + "px;float:left;"
						+ "background-color:#dce0eb;"
						+ "background-repeat:no-repeat;"
						+ "background-position:center center;"
						+ "border-right:solid 1px #fff;"
						+ "border-bottom:solid 1px #fff;"
						+ "background-image:url(" + encodeUrl(((AccountInfo)list.get(i)).getLastName()) + ");\""
						+ " onclick=\"obj.myAction(\\'" + encodeUrl(((AccountInfo)list.get(i)).getProfileUrl()) + "\\')\"></div>";
			} catch (IndexOutOfBoundsException e) {
				break;
			}
		}
		if(getActivity() != null) {
			getActivity().runOnUiThread(new UpdateContentRunnable(this, size));
		}
	}
	
	@SuppressWarnings("rawtypes")
	final void showAlbums(final ArrayList list) {
		
		loaded = true;
		
		html = "<html><head>"
				+ viewportMeta 
				+ "<script>function appendHTML(h) {obj.alert(h);}</script></head><body style = \"padding:0px; background-color:#000;\" marginwidth=\"0\""
				+ " marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";
		
		final int size = list.size();
		
		for(int i=0; i<size; i++) {
			try {
				html += "<div style=\"width:" + cellSize + "px;"
						+ "height:" + cellSize + "px;float:left;"
						+ "background-color:#dce0eb;"
						+ "background-repeat:no-repeat;"
						+ "background-position:center center;"
						+ "border-right:solid 1px #000;"
						+ "border-bottom:solid 1px #000;"
						+ "background-image:url(" + encodeUrl(((AccountInfo)list.get(i)).getLastName()) + ");\""
						+ " onclick=\"obj.myAction('" + encodeUrl(((AccountInfo)list.get(i)).getProfileUrl()) + "')\"></div>";
			} catch (IndexOutOfBoundsException e) {
				break;
			}
		}

		html += "<div id=\"innerDiv\" style=\"padding:0px;height:auto;\"></div>";
		
		// Only a full page of 30 gets the load-more image; a shorter page gets no button.
		if(size == 30) {
			html += "<div id=\"moreButton\" align=\"center\" style=\"padding:0px;height:auto;width:" 
		+ screenWidth + ";\"><img style=\"width:180px;height:40px;margin-top: 5px; margin-bottom: 10px;\""
		+ " src=\"http://images.example/android/load_more_black.png\" onclick=\"obj.getMoreTags()\" /></div>";    
		}

		html += "</body></html>";
		
		if(getActivity() != null) {
			getActivity().runOnUiThread(new ClearWebViewRunnable(this));
		}
	}
	
	/**
	 * Percent-encodes each code point outside ASCII letters, digits and the listed URL characters,
	 * then HTML-escapes the result. "a b" becomes "a%20b", "é" becomes "%C3%A9", and "&" becomes
	 * "&amp;". '%' is kept, so text that is already encoded passes through unchanged. A null value
	 * becomes "null".
	 */
	private static String encodeUrl(final String value) {
		final String s = String.valueOf(value);
		final StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			final String ch = new String(Character.toChars(s.codePointAt(i)));
			i += ch.length();
			final char c = ch.charAt(0);
			// Only ASCII is kept as is, so letters such as é, which isLetterOrDigit accepts, are
			// still percent-encoded.
			if (c < 128 && (Character.isLetterOrDigit(c) || "-._~:/?#[]@!$&*+,;=%".indexOf(c) >= 0)) {
				sb.append(c);
			} else {
				for (byte b : ch.getBytes(Charset.forName("UTF-8"))) {
					sb.append(String.format("%%%02X", b & 0xff));
				}
			}
		}
		return TextUtils.htmlEncode(sb.toString());
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Fails fast when the host lacks ImageSelectionListener, since loadAlbums calls it for the
		// progress dialog.
		try {
			listener = (ImageSelectionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnImageSelectedListener");
		}
	}
}
