/*
 * Shows one album's photos as a grid of tappable square cells in a WebView. onCreate reads the app
 * id, album id, album name and friend image URL from the host activity's intent. onCreateView
 * sizes the cells from the screen width, restores the stored session and asks for up to 100
 * entries from the album's photos edge, with PhotoCountRequestListener taking the reply.
 * buildPhotosHtml turns the photos list into the html field and posts RenderPhotosRunnable to draw
 * it on the UI thread. onAttach requires the host activity to implement ImageSelectionListener,
 * which is then used for progress dialogs.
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
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.nio.charset.Charset;
import java.util.ArrayList;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;
import garteto.errors.FacebookSession;
import garteto.errors.GraphRequester;
import garteto.util.ActivityHelper;
import garteto.util.ImageSelectionListener;
import garteto.util.NetworkUtils;
import garteto.facebook.AccountInfo;
import garteto.facebook.PhotoUploader;
import garteto.facebook.SessionStore;

public class FbAlbumPhotosFragment extends Fragment {
	
	public static final String TAG = FbAlbumPhotosFragment.class.getSimpleName() + " - ";

	private String albumId = "";
	String albumName = "";
	
	private GraphRequester api;
	private FacebookSession session;
	
	WebView photoWebView, webView;
	String friendImgUrl = "";
	
	/**
	 * Holds AccountInfo entries; each one's getLastName value is used as a cell's image URL and
	 * its index as the click argument.
	 */
	ArrayList<Object> photos = new ArrayList<Object>();

	/**
	 * Rebuilt from scratch by each buildPhotosHtml call and read by RenderPhotosRunnable.
	 */
	String html = "";
	
	/**
	 * Defaults only; onCreateView overwrites both from the screen width before any cell is built.
	 */
	private double cellSize = 60, margin = 4.1;
	
	TextView titleView;
	
	private String appId = "";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		final Intent intent = getActivity().getIntent();
		// App id and album id are required, and the fragment fails at once if either extra is
		// absent.
		if(intent.hasExtra("fbAppId")) {
			appId = intent.getStringExtra("fbAppId");
			AppLog.debug(TAG, "onCreate() - fbAppId: " + appId);
		} else {
			throw new IllegalStateException();
		}
		
		if(intent.hasExtra("fbFriendAlbumId")) {
			albumId = intent.getStringExtra("fbFriendAlbumId");
			AppLog.debug(TAG, "onCreate() - albumId: " + albumId);
		} else {
			throw new IllegalStateException();
		}
		
		if(intent.hasExtra("fbFriendAlbumName")) {
			albumName = intent.getStringExtra("fbFriendAlbumName");
			AppLog.debug(TAG, "onCreate() - albumName: " + albumName);
		} else {
			// A missing album name is only logged; albumName stays at its default and
			// RenderPhotosRunnable then shows a fixed title.
			try {
				throw new IllegalStateException();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(intent.hasExtra("fbFriendImgUrl")) {
			friendImgUrl = intent.getStringExtra("fbFriendImgUrl");
			AppLog.debug(TAG, "onCreate() - friendName: " + friendImgUrl);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
   	 	
   	 	View root = inflater.inflate(R.layout.fb_albums_fragment, container, false);
   	  
   	 	View progressBar = root.findViewById(R.id.fb_albums_progress_bar);
   	 	
   	 	progressBar.setVisibility(View.VISIBLE);
   	 	
   	 	titleView = (TextView)root.findViewById(R.id.fb_status_text);
   	 
   		photoWebView = (WebView) root.findViewById(R.id.myPicture_name);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
   	 	getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		float screenWidth  = displaymetrics.widthPixels;  

		// Three columns up to 500 px wide, otherwise one column per 120 px. For a 720 px screen:
		// cellNum = 6, margin = 13.1, cellSize = (720 - 13.1) / 6 ≈ 117.8 px. A 480 px screen
		// keeps 3 columns with margin 3.1, giving about 158.97 px.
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
		
		// The grid WebView exposes an ImageClickBridge under the name obj, which the generated
		// cells' onclick attributes call.
		webView = (WebView)root.findViewById(R.id.friendContactWebView);
		
		PhotoUploader.configureWebView(webView);
		webView.addJavascriptInterface(new ImageClickBridge(this), "obj");

		// The session is built from the intent's app id and filled from stored credentials before
		// any request goes out.
		session = new FacebookSession(appId);
		api = new GraphRequester(session);
		
		SessionStore.restoreSession(session, getActivity());
		
		// Offline, no request is made and the no-connection dialog is shown instead.
		if(NetworkUtils.isNetworkAvailable(getActivity()))
			loadPhotos(albumId);
		else
			ActivityHelper.showNoConnectionDialog(getActivity(), new Handler());
		
		RelativeLayout layout = (RelativeLayout)root.findViewById(R.id.fb_albums_progress_layout);
		PhotoUploader.hideLayout(getActivity(), layout);
		
		return root;
	}
	
	ImageSelectionListener listener;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Fails fast when the host lacks ImageSelectionListener, since later steps call it for
		// progress dialogs.
		try {
			listener = (ImageSelectionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnImageSelectedListener");
		}
	}

	/**
	 * Shows a cancelable loading dialog, then requests up to 100 entries from the given album's
	 * photos edge; PhotoCountRequestListener gets this fragment to report back to.
	 */
	public void loadPhotos(final String album_id) {
		try {
			if(listener != null)
				listener.showProgressDialog("", getString(R.string.msg_loading), true);
		} catch (ClassCastException cce) {
			cce.printStackTrace();
		}
		
		Bundle params = new Bundle();
		params.putString("limit", "100");
		api.request(album_id + "/photos", params, new PhotoCountRequestListener(this));
	}
	
	/**
	 * Each photos entry becomes a cell floated left, so cells wrap into rows, with obj.myAction(i)
	 * as its click handler, i being the list index. Rendering is posted to the UI thread and
	 * skipped when the fragment has no activity.
	 */
	final void buildPhotosHtml() {
		
		html = "<html><head></head><body style = \"padding:0px; background-color: #000;\" marginwidth=\"0\""
				+ " marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";
		
		// Size is read once; if get throws IndexOutOfBoundsException, the loop stops and keeps the
		// cells built so far.
		final int size = photos.size();
		
		for(int i=0; i<size; i++) {
			try {
				html += "<div style=\"width:" + cellSize + "px;"
						+ "height:" + cellSize + "px;float:left;"
						+ "background-color:#000;"
						+ "background-repeat:no-repeat;"
						+ "background-position:center center;"
						+ "border-right:solid 1px #000;"
						+ "border-bottom:solid 1px #000;"
						+ "background-image:url('" + encodeUrl(((AccountInfo)photos.get(i)).getLastName()) + "');\""
						+ " onclick=\"obj.myAction(" + i + ")\"></div>";
			} catch (IndexOutOfBoundsException e) {
				break;
			}
		}
			
		html += "</body></html>";

		if(getActivity() != null) {
			getActivity().runOnUiThread(new RenderPhotosRunnable(this));
		}
	}
	
	/**
	 * Package-private so RenderPhotosRunnable can reuse it. It percent-encodes outside ASCII
	 * letters, digits and URL characters, then HTML-escapes, so a space becomes "%20" and "&"
	 * becomes "&amp;".
	 */
	static String encodeUrl(final String value) {
		// String.valueOf turns null into the text "null" rather than failing.
		final String s = String.valueOf(value);
		final StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			// Steps by code point, so a surrogate pair is taken whole and encoded as one four-byte
			// UTF-8 sequence.
			final String ch = new String(Character.toChars(s.codePointAt(i)));
			i += ch.length();
			final char c = ch.charAt(0);
			if (c < 128 && (Character.isLetterOrDigit(c) || "-._~:/?#[]@!$&*+,;=%".indexOf(c) >= 0)) {
				sb.append(c);
			} else {
				for (byte b : ch.getBytes(Charset.forName("UTF-8"))) {
					// Masking with 0xff makes negative bytes print as two hex digits, so byte -61
					// becomes %C3.
					sb.append(String.format("%%%02X", b & 0xff));
				}
			}
		}
		// HTML-escaping last lets the result sit inside a quoted attribute; the HTML parser turns
		// &amp; back into & before the URL is used.
		return TextUtils.htmlEncode(sb.toString());
	}
}
