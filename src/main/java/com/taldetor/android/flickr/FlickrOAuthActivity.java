/*
 * Authorizes with Flickr and then, depending on the method extra, uploads a photo, loads the
 * user's photos into an HTML grid, or just returns OK. On start a background thread checks the
 * token saved in flickrPrefs. If Flickr rejects it, a frob is fetched and FlickrWebAuthentication
 * is opened; the URL it returns is exchanged for a token, which is saved before the check runs
 * again. The grid is shown in a WebView whose cells call back through the JavaScript object obj.
 */
package com.taldetor.android.flickr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aetrion.flickr.FlickrException;
import com.aetrion.flickr.REST;
import com.aetrion.flickr.auth.Auth;
import com.aetrion.flickr.auth.AuthInterface;
import com.aetrion.flickr.auth.Permission;
import com.taldetor.android.R;
import com.taldetor.android.picasa.adapter.ImageActivity;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class FlickrOAuthActivity extends ImageActivity {

	private String frob = null;
	private AuthInterface authInterface = null;
	TextView statusText;
	ImageView imageView;
	WebView webView;
	Auth auth = null;
	String apiKey = "";
	String apiSecret = "";
	String uploadedImgUrl = "";
	private String method = "";
	/**
	 * Request code for FlickrWebAuthentication; onActivityResult exchanges a token only for
	 * results with this code.
	 */
	private static int authRequestCode = 4884;
	String placeholderHtml = "";
	String photoGridHtml = "";

	/**
	 * A raw list read by buildPhotoGridHtml, where each element is cast to FlickrPhoto.
	 */
	ArrayList photos = new ArrayList();
	private double columnWidth;
	private int columnCount;
	/**
	 * Pixels subtracted from the screen width before it is divided into columns: 2.1 by default,
	 * and 3.1 on screens wider than 320 pixels.
	 */
	private double gutter = 2.1;
	private int screenHeight;
	private Context context;
	Activity activity;
	ProgressDialog progressDialog = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.flickr_oauth);

		Intent intent = getIntent();
		// Key, secret and method are required, and uploadPhoto also requires fUploadedImgUrl; any
		// missing extra throws IllegalStateException.
		if (intent.hasExtra("fApiKey")) {
			apiKey = intent.getStringExtra("fApiKey");
			Log.i("FlickrOAuth - ", "onCreate() - flickrApiKey: " + apiKey);
		} else {
			throw new IllegalStateException();
		}

		if (intent.hasExtra("fApiSecret")) {
			apiSecret = intent.getStringExtra("fApiSecret");
			Log.i("FlickrOAuth - ", "onCreate() - flickrApiSecret received");
		} else {
			throw new IllegalStateException();
		}

		if (intent.hasExtra("method")) {
			method = intent.getStringExtra("method");
			Log.i("FlickrOAuth - ", "onCreate() - method: " + method);
		} else {
			throw new IllegalStateException();
		}

		if ("uploadPhoto".equals(method)) {
			if (intent.hasExtra("fUploadedImgUrl")) {
				uploadedImgUrl = intent.getStringExtra("fUploadedImgUrl");
				Log.i("FlickrOAuth - ", "onCreate() - flickrUploadedImgUrl: " + uploadedImgUrl);
			} else {
				throw new IllegalStateException();
			}
		}
		context = this;
		activity = this;

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;

		// Example: a 720 pixel wide screen gives 720 / 120 = 6 columns, a gutter of 3.1 and a
		// column width of (720 - 3.1) / 6 = 119.48 pixels. Screens up to 500 pixels wide keep 3
		// columns.
		columnCount = 3;
		if (screenWidth > 500) {
			columnCount = (int) ((screenWidth) / 120);
		}

		if (screenWidth > 320) {
			gutter = 3.1;
		}

		columnWidth = (screenWidth - gutter) / columnCount;

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Cells in the grid HTML call obj.myAction with their index, so this name must match
		// buildPhotoGridHtml.
		webView.addJavascriptInterface(new PhotoJsBridge(this), "obj");
		webView.setClickable(true);
		webView.setInitialScale(100);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// History, form data and cache are cleared and caching is switched off, so every grid load
		// fetches its images anew.
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		statusText = (TextView) findViewById(R.id.flickr_status_text);
		imageView = (ImageView) findViewById(R.id.flickr_icon);

		final Button btnLogout = (Button)findViewById(R.id.flickr_logout_button);
		btnLogout.setOnClickListener(new ShowLogoutDialogListener(this));

		// The token check does network I/O, so it runs off the UI thread.
		new Thread() {
			public void run() {
				checkSavedToken();
			}
		}.start();
	}

	private void checkSavedToken() {
		try{
			SharedPreferences settings = getSharedPreferences("flickrPrefs", MODE_PRIVATE);

			// When no token is saved, the placeholder "-1" is checked, and a FlickrException from
			// that check leads to startWebAuth.
			String secretToken = settings.getString("token", "-1");
			System.out.println("checkToken :::::: SharedPreferences");

			REST rest = new REST();

			authInterface = new AuthInterface(apiKey, apiSecret, rest);

			auth = authInterface.checkToken(secretToken);

			// The follow-up step shows dialogs or sets the result, so it is posted to the UI
			// thread; an unknown method does nothing.
			runOnUiThread(new Runnable() {
				public void run() {
					if (method.equals("uploadPhoto")) {
						startUpload();
					} else if (method.equals("getPhotos")) {
						startLoadPhotos();
					} else if (method.equals("auth")) {
						setResult(RESULT_OK);
						finish();
					}
				}
			});
		} catch (SAXException s) {
			s.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FlickrException e) {
			// stored token is invalid, ask the user to authorize again
			startWebAuth();
		}
	}

	/**
	 * Runs on whichever background thread called checkSavedToken. It fetches the frob and builds a
	 * WRITE-permission login URL before posting the activity start to the UI thread.
	 */
	private void startWebAuth() {

		URL oauthUrl;
		try {
			Log.d("FlickrOAuth - ", "Retrieving new token");
			frob = authInterface.getFrob();
			oauthUrl = authInterface.buildAuthenticationUrl(Permission.WRITE, frob);
			Log.d("FlickrOAuth - ", "Auth URL = " + oauthUrl.toString());
			final Intent authIntent = new Intent(this, FlickrWebAuthentication.class);
			authIntent.putExtra("query", oauthUrl.toString());
			runOnUiThread(new Runnable() {
				public void run() {
					startActivityForResult(authIntent, authRequestCode);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The progress dialog is shown before UploadThread starts. If showing it fails, the exception
	 * is dropped and the upload runs anyway.
	 */
	private void startUpload() {
		try {
			progressDialog = ProgressDialog.show(context, "", getString(R.string.loading), true, true, new AuthOkCancelListener(this));
		} catch (Exception e) {
		}
		new UploadThread(this).start();
	}

	private void startLoadPhotos() {

		runOnUiThread(new AuthFinishRunnable(this));

		progressDialog = ProgressDialog.show(context, "", getString(R.string.gallery_downloading_images), true, true, new AuthCancelListener(this));
		new LoadPhotosThread(this).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The token exchange is network I/O, so it runs on a new thread. Afterwards
		// checkSavedToken runs again on that thread to start the requested method with the new
		// token.
		if (resultCode == RESULT_OK && requestCode == authRequestCode) {
			new Thread() {
				public void run() {
					try {

						if (data != null && data.getExtras() != null) {
							String url = data.getExtras().getString("url");
							// The frob is everything after the first '=' in the returned URL: a
							// URL ending in ?f=abc yields abc, and a URL without '=' yields the
							// whole string.
							String authFrob = url.substring(url.indexOf("=") + 1, url.length());
							System.out.println("authFrob -------- " + authFrob);

							auth = authInterface.getToken(authFrob);

							System.out.println("onActivityResult : permission is : " + auth.getPermission());

							SharedPreferences settings = getSharedPreferences("flickrPrefs", MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							// The token and user id are saved so that the next start can pass the
							// check without a web login.
							editor.putString("token", auth.getToken());
							editor.putString("nsid", auth.getUser().getId());
							editor.commit();

							checkSavedToken();

						}

					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								setResult(RESULT_CANCELED);
								finish();
							}
						});
					}
				}
			}.start();
		}
		if (resultCode == RESULT_CANCELED) {
			setResult(RESULT_FIRST_USER);
			finish();
		}
	}

	/**
	 * Builds one square cell per photo, each columnWidth pixels on a side, showing the photo's
	 * image as a background and calling obj.myAction with its index on click. The page reaches the
	 * WebView through GridRunnable on the UI thread.
	 */
	final void buildPhotoGridHtml() {

		photoGridHtml = "<html>" + "<head>"
				+ "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />" + "</head>"
				+ "<body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";

		FlickrPhoto photo;
		int size = photos.size();
		for (int i = 0; i < size; i++) {
			try {
				photo = (FlickrPhoto) photos.get((i));
				photoGridHtml = photoGridHtml + "<div style=\"width:" + columnWidth + "px;height:" + columnWidth + "px;float:left;"
						+ "background-color: #dce0eb;background-repeat:no-repeat;background-position:center center;" + "border-right:solid 1px #fff;" + "border-bottom:solid 1px #fff;"
						+ "background-image:url('" + styleUrl(photo.getImageUrl()) + "');\" onclick=\"obj.myAction(" + i + ")\"></div>";
			} catch (IndexOutOfBoundsException e) {
				break;
			}
		}
		photoGridHtml = photoGridHtml + "</body></html>";
		System.out.println(photoGridHtml);
		runOnUiThread(new GridRunnable(this));

	}

	/**
	 * Percent-encodes control characters, space, DEL, quotes, parentheses, backslash and angle
	 * brackets, so the URL cannot close the CSS url('...') or the attribute, then HTML-escapes the
	 * result. For example, a space becomes %20 and ( becomes %28. A null URL becomes the text
	 * null.
	 */
	private static String styleUrl(String url) {
		String value = String.valueOf(url);
		StringBuilder sb = new StringBuilder(value.length());
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			if (c <= 0x20 || c == 0x7F || c == '\'' || c == '"' || c == '(' || c == ')' || c == '\\' || c == '<' || c == '>') {
				sb.append(String.format("%%%02X", (int) c));
			} else {
				sb.append(c);
			}
		}
		return TextUtils.htmlEncode(sb.toString());
	}

	/**
	 * Builds a page of empty cells the same size as the photo cells and passes it on through
	 * PlaceholderRunnable.
	 */
	final void buildPlaceholderHtml() {

		placeholderHtml = "<html>" + "<head>"
				+ "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />" + "</head>"
				+ "<body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";

		// enough empty cells to fill the screen height
		int size = (int) (screenHeight / columnWidth + 1) * columnCount;
		int i = 0;
		while (i < size) {
			try {
				placeholderHtml = placeholderHtml + "<div style=\"width:" + columnWidth + "px;height:" + columnWidth + "px;float:left;"
						+ "background-color: #dce0eb;background-repeat:no-repeat;background-position:center center;" + "border-right:solid 1px #fff;" + "border-bottom:solid 1px #fff;"

						+ "');\" ></div>";
				i++;
			} catch (IndexOutOfBoundsException e) {
				break;
			}
		}
		placeholderHtml = placeholderHtml + "</body></html>";
		System.out.println(placeholderHtml);
		runOnUiThread(new PlaceholderRunnable(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_FIRST_USER, the same code a cancelled web login returns.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("FlickrOAuth - ", "Finishing FlickrOAuth");
			setResult(RESULT_FIRST_USER);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
