/*
 * Shows the photos of one Picasa album as a grid of thumbnail tiles, drawn as HTML in a WebView.
 * onCreate reads the required albumId extra, sizes the tiles from the screen width, exposes a
 * JavaScript bridge named "obj", shows a cancellable progress dialog and starts AlbumLoader on a
 * new thread. loadAlbumPhotos fetches the album feed through PicasaService's shared transport and
 * fills photos. It then hands the title and the generated markup to runnables posted on the UI
 * thread. The two HTML builders only assemble markup into fields before posting their runnable.
 */
package com.taldetor.android.picasa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldetor.android.AppLog;
import com.taldetor.android.picasa.adapter.ImageActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import garteto.model.FeedResponse;
import garteto.model.FeedUrl;
import garteto.model.PhotoEntry;
import garteto.model.PicasaPhoto;

public class PicasaAlbumPhotosActivity extends ImageActivity {
	Activity activity;
	private int screenHeight;
	private int columnCount;

	ProgressDialog progressDialog = null;

	private String albumId = "";
	String albumTitle = "";

	/**
	 * Filled on the loader thread with PicasaPhoto items. The position of a tile in the HTML
	 * equals its index here, and that index is what obj.myAction receives.
	 */
	ArrayList photos = new ArrayList();

	String photoHtml = "";

	/**
	 * Both sizes are defaults that onCreate overwrites from the display metrics.
	 */
	private double itemSize = 60;
	private double spacing = 2.1;

	WebView webView;
	TextView titleView;
	String placeholderHtml = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		if (intent.hasExtra("albumId")) {
			albumId = intent.getStringExtra("albumId");
			AppLog.debug("PicasaAlbumPhotosActivity - ", "onCreate() - albumId: " + albumId);
		} else {
			// An album id is required, so creation stops here without one.
			throw new IllegalStateException();
		}

		// The title is optional. When it is missing, albumTitle stays empty and only a debug
		// message is logged.
		if (intent.hasExtra("albumTitle")) {
			albumTitle = intent.getStringExtra("albumTitle");
			AppLog.debug("PicasaAlbumPhotosActivity - ", "onCreate() - albumTitle: " + albumTitle);
		} else {
			try {
				throw new IllegalStateException();
			} catch (Exception e) {
				AppLog.debug("PicasaAlbumPhotosActivity - ", "album title is empty");
				e.printStackTrace();
			}
		}

		setContentView(2130903129);

		activity = this;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float width = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Narrow screens keep 3 columns. Wider ones fit about 120px per column: width 720 gives 6
		// columns, spacing 3.1 and itemSize (720 - 3.1) / 6 ≈ 119.48. Width 320 keeps spacing 2.1
		// and gives (320 - 2.1) / 3 ≈ 105.97.
		columnCount = 3;
		if (width > 500) {
			columnCount = (int) (width / 120f);
		}
		if (width > 320) {
			spacing = 3.1;
		}
		itemSize = ((width - spacing) / columnCount);

		webView = (WebView) findViewById(R.id.albumPhotosWebview);
		webView.getSettings().setJavaScriptEnabled(true);
		// The bridge name must match the onclick markup in buildPhotoHtml, which calls
		// obj.myAction(i).
		webView.addJavascriptInterface(new AlbumImageSelectListener(this), "obj");
		webView.setClickable(true);
		webView.setInitialScale(100);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// History, form data and cache are cleared, and caching is turned off, so every load asks
		// for fresh content.
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		titleView = (TextView) findViewById(R.id.picasaAlbumTitleText);

		progressDialog = ProgressDialog.show(this, "", this.getString(2131296337), true, true,
				new ProgressCancelListener(this));

		// The feed request blocks, so it runs off the UI thread.
		new Thread(new AlbumLoader(this)).start();
	}

	/**
	 * Rebuilds photoHtml from scratch, so repeated calls never stack tiles. Each tile is itemSize
	 * pixels square, floats left and shows its thumbnail centred as a CSS background.
	 */
	private void buildPhotoHtml() {
		this.photoHtml = "<html><head>" + "<meta name=\"viewport\" "
				+ "content=\"target-densitydpi=device-dpi," + " user-scalable=no,"
				+ "initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0," + " width=device-width\" />" + "</head>"
				+ "<body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";
		int count = photos.size();
		for (int i = 0; i < count; i++) {
			try {
				photoHtml += "<div style=\"width:" + itemSize + "px;height:" + itemSize
						+ "px;float:left;background-color: #dce0eb;" + "background-repeat:no-repeat;"
						+ "background-position:center center;"
						+ "border-right:solid 1px #fff;border-bottom:solid 1px #fff;"
						+ "background-image:url('"
						+ toStyleUrl(((PicasaPhoto) photos.get(i)).getThumbnailUrl())
						+ "');\" "
						+ "onclick=\"obj.myAction(" + i + ")"
						+ "\"></div>";
			} catch (IndexOutOfBoundsException e) {
				break;
			}
		}
		photoHtml += "</body></html>";

		// The WebView may only be touched on the UI thread, and this method runs on the loader
		// thread.
		runOnUiThread(new PhotoHtmlUpdater(this));
	}

	/**
	 * Returns an empty string for null. Quotes, backslash, parentheses, angle brackets and any
	 * character at or below space become %XX, so a space becomes %20 and ')' becomes %29. A URL
	 * therefore cannot end the CSS url('...') or the style attribute. htmlEncode then escapes
	 * HTML-special characters such as '&' for the attribute value.
	 */
	private static String toStyleUrl(String url) {
		if (url == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(url.length());
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == '\'' || c == '"' || c == '\\' || c == '(' || c == ')' || c == '<' || c == '>' || c <= ' ') {
				sb.append('%').append(String.format(Locale.US, "%02X", (int) c));
			} else {
				sb.append(c);
			}
		}
		return TextUtils.htmlEncode(sb.toString());
	}

	/**
	 * Appends to photos without clearing it first. "default" in the path stands for the signed-in
	 * user of the transport.
	 */
	public void loadAlbumPhotos() {
		FeedUrl url = FeedUrl.fromRelativePath("feed/api/user/default/albumid/" + albumId);

		try {
			// The progress indicator is posted before the blocking request starts.
			runOnUiThread(new ProgressShowUpdater(this));

			FeedResponse feed = FeedResponse.executeGet(PicasaService.getInstance().getTransport(), url);
			if (feed.entries != null) {
				// Each entry needs a mediaGroup with both a thumbnail and content, or a
				// NullPointerException leaves this method.
				for (PhotoEntry photo : (List<PhotoEntry>) feed.entries) {
					PicasaPhoto pp = new PicasaPhoto();

					pp.setId(photo.id);
					pp.setTitle(photo.title);
					pp.setThumbnailUrl(photo.mediaGroup.thumbnail.url);
					pp.setImageUrl(photo.mediaGroup.content.url);

					photos.add(pp);
				}

				runOnUiThread(new SetTitleRunnable(this, feed));

				buildPhotoHtml();
				return;
			}
			// A feed without entries builds no HTML and hands over to FinishWithResultRunnable
			// instead.
			runOnUiThread(new FinishWithResultRunnable(this));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	final void buildPlaceholderHtml() {
		this.placeholderHtml = "<html><head>"
				+ "<meta name=\"viewport\" "
				+ "content=\"target-densitydpi=device-dpi,"
				+ " user-scalable=no,"
				+ "initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0,"
				+ " width=device-width\" />"
				+ "</head>"
				+ "<body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";
		// Creates enough grey tiles to fill the screen. With screenHeight 1280 and itemSize ≈
		// 119.48, 1280 / 119.48 + 1 ≈ 11.71, which truncates to 11 rows. Six columns then give 66
		// tiles.
		int rowCount = (int) ((screenHeight / itemSize) + 1);
		int count = rowCount * columnCount;
		for (int i = 0; i < count; i++) {
			try {
				placeholderHtml += "<div style=\"width:" + itemSize
						+ "px;height:" + itemSize + "px;float:left;background-color: #dce0eb;"
						+ "background-repeat:no-repeat;" + "background-position:center center;"
						+ "border-right:solid 1px #fff;border-bottom:solid 1px #fff;" + "');"
						+ "\" >"
						+ "</div>";
			} catch (IndexOutOfBoundsException e) {
				break;
			}
		}
		placeholderHtml += "</body></html>";
		System.out.println(placeholderHtml);
		runOnUiThread(new ClearWebViewRunnable(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without setting a result, so the caller receives RESULT_CANCELED. The key
		// event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
