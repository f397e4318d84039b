/*
 * Fragment that shows a strip of tags and a grid of photo thumbnails, rendered as generated HTML
 * in a WebView. onCreateView sizes the grid from the screen width, wires the tag gallery, the
 * buttons and a JavaScript bridge, shows a blank placeholder grid, and starts FollowToggleCallback
 * on a worker thread. The feed methods fill the shared photos list from a JSON feed.
 * buildGalleryHtml turns that list into galleryHtml and hands it to the UI thread, and each cell's
 * onclick passes its photos index back through the bridge. showUserFragment, onDismiss and
 * onReload swap the user page (PicasaAuthFragment) in and out and refresh the title.
 */
package garteto.picasa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import garteto.model.PicasaPhoto;
import garteto.util.DialogUtils;
import garteto.util.ImageSelectionListener;
import garteto.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicasaGalleryFragment extends Fragment
{

	public final static String logTag = PicasaGalleryFragment.class.getSimpleName() + " - ";

	/**
	 * Set in onAttach, which throws if the host activity does not implement
	 * ImageSelectionListener, so this is non-null once the fragment is attached.
	 */
	ImageSelectionListener listener;

	/**
	 * Host activity, assigned only in onCreateView; updateTitle, the HTML builders and
	 * TagListAdapter use it, so none of them may run before that.
	 */
	Activity activity;

	View rootView;

	Gallery gallery;

	String searchQuery = "";

	String placeholderHtml = "";

	/**
	 * TagListAdapter highlights the tag at this index; it starts on the first tag.
	 */
	int selectedIndex = 0;

	TagListAdapter adapter = null;

	java.util.ArrayList<String> tags = new java.util.ArrayList<String>();

	public static int requestCode = 123;

	/**
	 * Width and height of one square cell in px, recomputed in onCreateView from the screen width;
	 * the default of 60 applies only before that.
	 */
	private double cellSize = 60;

	private int screenWidth, screenHeight;

	String galleryHtml = "";

	/**
	 * Shared by the feed loaders, which replace its contents, and buildGalleryHtml, which reads
	 * it; only the builder is synchronized on this fragment.
	 */
	public java.util.ArrayList<PicasaPhoto> photos = new java.util.ArrayList<PicasaPhoto>();

	WebView webView = null;

	private ProgressDialog progressDialog = null;

	/**
	 * Page size sent as max-results; onCreateView rounds 60 down to a whole number of rows.
	 */
	private int maxResults = 22;


	private int columns = 3;

	private double spacing = 3.1;

	ViewFlipper flipper;

	/**
	 * True when the launch intent carried isAuthenticated=true; showUserFragment writes it back
	 * into the intent.
	 */
	private boolean authenticated = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		System.gc();
		rootView = inflater.inflate(R.layout.picasa_gallery_fragment, null);
		rootView = inflater.inflate(R.layout.picasa_gallery_fragment, null);

		activity = getActivity();

		// updateTitle reads rootView and activity, so it must come after both assignments above.
		updateTitle();

		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(activity.getString(R.string.opentk_loading));

		// tags is appended to and never reset, so a second onCreateView on the same instance lists
		// every tag twice.
		tags.add("interesting");
		tags.add("art");
		tags.add("beach");
		tags.add("birthday");
		tags.add("california");
		tags.add("italy");
		tags.add("japan");
		tags.add("france");
		tags.add("wedding");
		tags.add("nature");
		tags.add("music");
		tags.add("party");
		tags.add("night");
		tags.add("snow");
		tags.add("travel");
		tags.add("london");
		tags.add("people");
		tags.add("sea");
		tags.add("sky");
		tags.add("photography");
		tags.add("summer");

		// Default query; the tag strip below is centred on its middle tag, not on this one.
		searchQuery = "interesting";

		DisplayMetrics displayMetrics = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		flipper = (ViewFlipper) rootView.findViewById(R.id.viewFlipper);

		// Narrow screens keep 3 columns; wider ones get one column per 120 px, e.g. 720 px gives 6
		// and 840 px gives 7.
		if (screenWidth > 500)
		{
			columns = screenWidth / 120;
		}

		// Integer division rounds 60 down to full rows: 6 columns gives 60, 7 columns gives 8 * 7
		// = 56, and 3 columns gives 60.
		maxResults = (60 / columns) * columns;

		// Widths up to 450 px keep 3.1 px of spacing; above 450 px it becomes 13.1.
		if (screenWidth > 320)
		{
			spacing = 3.1;
		}
		if (screenWidth > 450)
		{
			spacing = 13.1;
		}

		// Spacing is taken off the width once and the rest is split between the columns: a 720 px
		// screen gives (720 - 13.1) / 6 ≈ 117.8 px per cell.
		cellSize = (screenWidth - spacing) / columns;

		((ProgressBar) rootView.findViewById(R.id.proglay)).setOnClickListener(new ShowFirstViewClickListener(this));

		webView = (WebView) rootView.findViewById(R.id.picasa_browser_webview);

		// obtain settings object by calling a method on WebView
		WebSettings settings = webView.getSettings();

		// set javascript enabled to get desired behavior
		settings.setJavaScriptEnabled(true);

		// Generated cells call obj.myAction(index) from their onclick, so this bridge name must
		// match the HTML built in buildGalleryHtml.
		webView.addJavascriptInterface(new ImagePickAction(this), "obj");

		webView.setClickable(true);

		webView.setInitialScale(100);

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// clear webView histor and cache
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		gallery = (Gallery) rootView.findViewById(R.id.tags_gallery);

		adapter = new TagListAdapter(this, tags);

		gallery.setAdapter(adapter);
		gallery.setClickable(true);

		gallery.setSpacing(10);
		// Centres the strip: with 21 tags this selects index 10, which is music.
		gallery.setSelection(tags.size() / 2, true);

		gallery.setOnItemClickListener(new AlbumItemClickListener(this));
		((Button) rootView.findViewById(R.id.next_button)).setOnClickListener(new NextItemClickListener(this));
		((Button) rootView.findViewById(R.id.previous_button)).setOnClickListener(new PreviousItemClickListener(this));
		((RelativeLayout) rootView.findViewById(R.id.refresh_layout)).setOnClickListener(new RefreshClickListener(this));
		rootView.findViewById(R.id.userBut).setOnClickListener(new ShowSecondViewClickListener(this));
		rootView.findViewById(R.id.btn_search_find).setOnClickListener(new SearchClickListener2(this));

		// onCreateView runs on the UI thread, so runOnUiThread executes SetTitleRunnable
		// immediately rather than queueing it.
		activity.runOnUiThread(new SetTitleRunnable(this));
		// Builds the placeholder grid; because this is the UI thread, the LoadHtmlRunnable it
		// posts runs before the next line.
		buildPlaceholderHtml();
		// Ends on child 0; showSearchPage switches to child 1 and onDismiss switches back to 0.
		flipper.setDisplayedChild(1);
		flipper.setDisplayedChild(0);
		hideProgress();
		// Background work starts only after the views, the bridge and the placeholder exist;
		// buildGalleryHtml is synchronized and sends its UI work through runOnUiThread, so it can
		// run on such a thread.
		new Thread(new FollowToggleCallback(this)).start();
		((RelativeLayout) rootView.findViewById(R.id.loading_layout)).setVisibility(View.GONE);
		((ImageSelectionListener) getActivity()).dismissProgressDialog();

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent i = getActivity().getIntent();
		// Reads the flag from the activity's own intent; when it is set, the user page is
		// committed into fragmentContainer before this fragment's view exists.
		if (i.getBooleanExtra("isAuthenticated", false))
		{
			authenticated = true;
			showUserFragment();
		}

		setHasOptionsMenu(true);
	}

	/**
	 * Rebuilds galleryHtml from photos, one cell per photo or a No result paragraph when photos is
	 * empty, then dismisses the dialog and posts ShowBlankPageRunnable; synchronized so two builds
	 * cannot interleave their appends.
	 */
	final synchronized void buildGalleryHtml()
	{
		galleryHtml = "<html><head>"
				+ "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />"
				+ "</head><body bgcolor='#000' style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";

		int size = photos.size();

		if (size == 0)
		{
			galleryHtml += "<p style=\"margin:15px\"> No result</p>";
		}

		// The loop index is written into onclick, so cell i means photos.get(i) as the list stood
		// during this build; reordering photos later changes what a tap selects.
		for (int i = 0; i < size; i++)
		{
			// If another thread shrinks photos during the loop, the build stops at the last cell
			// it could read and still closes the page.
			try
			{
				galleryHtml += "<div style=\"width:" + cellSize + "px;height:" + cellSize
						+ "px;float:left;background-color: #dce0eb;background-repeat:no-repeat;background-position:center center;border-right:solid 1px #000;border-bottom:solid 1px #000;background-image:url('"
						+ cssUrlValue(photos.get(i).getThumbnailUrl()) + "');\" onclick=\"obj.myAction(" + i + ")\"></div>";
			}
			catch (IndexOutOfBoundsException e)
			{
				break;
			}

		}

		galleryHtml += "</body></html>";


		// A NullPointerException from the dismiss is swallowed so the page is still posted.
		try
		{
			DialogUtils.dismissProgressDialog(getActivity(), progressDialog);

		}
		catch (NullPointerException exc)
		{

		}

		activity.runOnUiThread(new ShowBlankPageRunnable(this));
	}

	/**
	 * Fetches the featured Picasa photos into photos.
	 */
	public void loadFeaturedPhotos() throws IOException, JSONException
	{

		System.gc();
		URL jsonFeedUrl;


		URLConnection connection;
		StringBuilder sb;
		BufferedReader br;
		String line;

		String json;

		JSONObject rootObject;
		JSONObject feedObject;
		JSONObject mediaGroupObject;

		JSONObject thumbImagesObject;

		JSONArray mediaContentArray;

		PicasaPhoto tmpPhoto;

		// maxResults is the only variable part of this featured-feed request.
		jsonFeedUrl = new URL("http://picasaweb.google.com/data/feed/base/featured?alt=json&kind=photo&access=public&" + "slabel=featured&hl=en_US&max-results=" + maxResults);

		connection = jsonFeedUrl.openConnection();

		sb = new StringBuilder();

		// The whole response is joined line by line without separators; the JSON parser does not
		// need the newlines.
		br = new BufferedReader(new InputStreamReader(connection.getInputStream()));

		while ((line = br.readLine()) != null)
		{
			sb.append(line);
		}

		json = sb.toString();

		// Empties the builder; json already holds its own copy of the text.
		sb.replace(0, sb.length(), "");

		rootObject = new JSONObject(json);

		feedObject = rootObject.getJSONObject("feed");

		mediaContentArray = feedObject.getJSONArray("entry");

		// photos is cleared only after the root, feed and entry array have parsed, so a malformed
		// response leaves the previous list intact, while a failure inside the loop leaves it
		// partly filled.
		photos.clear();

		for (int i = 0, size = mediaContentArray.length(); i < size; i++)
		{
			JSONObject phot = mediaContentArray.getJSONObject(i);

			mediaGroupObject = phot.getJSONObject("media$group");

			tmpPhoto = new PicasaPhoto();

			// Uses the second thumbnail of each entry; an entry with fewer than two thumbnails
			// throws JSONException and ends the load.
			thumbImagesObject = mediaGroupObject.getJSONArray("media$thumbnail").getJSONObject(1);

			// The thumbnail URL has every s144 replaced by s288, and the image URL is that result
			// with s288 replaced by s640; replaceAll takes these as patterns, which here match as
			// plain text.
			String str = thumbImagesObject.getString("url").replaceAll("s144", "s288");
			tmpPhoto.setThumbnailUrl(str);

			tmpPhoto.setImageUrl(str.replaceAll("s288", "s640"));

			photos.add(tmpPhoto);
		}

	}

	/**
	 * Searches public Picasa photos for the query and puts the results into
	 * photos.
	 */
	public void searchPhotos(String searchQuery) throws IOException, JSONException
	{
		URL jsonFeedUrl;

		URLConnection connection;
		StringBuilder sb;
		BufferedReader br;
		String line;

		String json;

		JSONObject rootObject;
		JSONObject feedObject;
		JSONObject mediaGroupObject;

		JSONObject thumbImagesObject;

		JSONArray mediaContentArray;

		PicasaPhoto tmpPhoto;

		// The query goes into the URL exactly as given, with no encoding done here.
		jsonFeedUrl = new URL("http://picasaweb.google.com/data/feed/base/all?alt=json&kind=photo&access=public&" + "filter=1&q=" + searchQuery + "&hl=en_US&max-results=" + maxResults);

		connection = jsonFeedUrl.openConnection();

		sb = new StringBuilder();

		br = new BufferedReader(new InputStreamReader(connection.getInputStream()));

		while ((line = br.readLine()) != null)
		{
			sb.append(line);
		}

		json = sb.toString();

		// Unlike loadFeaturedPhotos, photos is cleared before parsing, so a malformed response
		// leaves it empty.
		photos.clear();

		rootObject = new JSONObject(json);

		feedObject = rootObject.getJSONObject("feed");

		mediaContentArray = feedObject.getJSONArray("entry");

		for (int i = 0, size = mediaContentArray.length(); i < size; i++)
		{
			JSONObject phot = mediaContentArray.getJSONObject(i);

			mediaGroupObject = phot.getJSONObject("media$group");

			tmpPhoto = new PicasaPhoto();

			thumbImagesObject = mediaGroupObject.getJSONArray("media$thumbnail").getJSONObject(1);

			String str = thumbImagesObject.getString("url").replaceAll("s144", "s288");
			tmpPhoto.setThumbnailUrl(str);

			tmpPhoto.setImageUrl(str.replaceAll("s288", "s640"));

			photos.add(tmpPhoto);
		}

	}

	private void buildPlaceholderHtml()
	{
		placeholderHtml = "<html><head>"
				+ "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />"
				+ "</head><body bgcolor=\"#000000\" style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\" >";

		// The cast applies before multiplying, so this is whole rows times columns: 1280 / 117.8 +
		// 1 ≈ 11.9, giving 11 rows × 6 = 66 cells, which overfills the screen height.
		int size = (int) (screenHeight / cellSize + 1) * columns;

		for (int i = 0; i < size; i++)
		{
			try
			{

				placeholderHtml += "<div style=\"width:" + cellSize + "px;height:" + cellSize
						+ "px;float:left;background-color: #dce0eb;background-repeat:no-repeat;background-position:center center;border-right:solid 1px #000;border-bottom:solid 1px #000;');\" ></div>";
			}
			catch (IndexOutOfBoundsException e)
			{
				break;
			}
		}

		placeholderHtml += "</body></html>";
		// Posting LoadHtmlRunnable is how the placeholder reaches the WebView.
		activity.runOnUiThread(new LoadHtmlRunnable(this));
	}

	final void hideProgress()
	{
		DialogUtils.showProgressDialog(getActivity(), progressDialog);
	}

	/**
	 * Prepares a URL for use inside url('...') in a double-quoted style attribute: quotes,
	 * parentheses, backslash, angle brackets, space, control characters and DEL become %XX, then
	 * the result is HTML-escaped. For example, a b(1) becomes a%20b%281%29. Null input returns
	 * null, which the caller concatenates as the text null.
	 */
	private static String cssUrlValue(String url)
	{
		if (url == null)
		{
			return null;
		}
		StringBuilder out = new StringBuilder(url.length());
		for (int i = 0; i < url.length(); i++)
		{
			char c = url.charAt(i);
			if (c == '\'' || c == '"' || c == '(' || c == ')' || c == '\\' || c == '<' || c == '>' || c <= 0x20 || c == 0x7f)
			{
				out.append('%').append(String.format("%02X", (int) c));
			}
			else
			{
				out.append(c);
			}
		}
		return TextUtils.htmlEncode(out.toString());
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		// Removes every item before the superclass runs, so this fragment contributes no menu
		// entries.
		menu.clear();
		super.onPrepareOptionsMenu(menu);
	}

	public void showUserFragment()
	{

		// Without a network connection this returns silently and nothing is shown.
		if (!NetworkUtils.isNetworkAvailable(getActivity()))
		{
			return;
		}

		// These extras are written into the activity's own intent, so anything that later reads
		// getActivity().getIntent() sees them.
		Intent i = getActivity().getIntent();
		i.putExtra("method", "get");

		if (authenticated)
		{
			i.putExtra("isAuthenticated", true);
		}
		else
		{
			i.putExtra("isAuthenticated", false);
		}


		PicasaAuthFragment picasaWebAuthFragment = new PicasaAuthFragment();
		picasaWebAuthFragment.setPageHandler(this);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// replace removes whatever fragments sit in fragmentContainer; the tag lets the user page
		// be found by name later.
		transaction.replace(R.id.fragmentContainer, picasaWebAuthFragment, "picasa_user_fragment_tag");

		transaction.commit();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Nulls webView and rootView, so updateTitle or any queued runnable that touches them must
		// not run after this.
		webView.removeAllViews();
		webView = null;
		rootView = null;
		System.gc();
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		try
		{
			// Fails at attach time when the host lacks ImageSelectionListener; the later casts of
			// getActivity depend on this.
			listener = (ImageSelectionListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement OnImageSelectedListener");
		}
	}

	public void showSearchPage()
	{
		flipper.setDisplayedChild(1);
	}

	/**
	 * The user page was closed: back to the photos, with the title for the current sign-in.
	 */
	public void onDismiss()
	{
		flipper.setDisplayedChild(0);
		updateTitle();
	}

	/**
	 * Opens the user page again.
	 */
	public void onReload()
	{
		// Commits the user page, then flips to child 1; if the network is down, only the flip
		// happens.
		showUserFragment();
		showSearchPage();
	}

	public void updateTitle()
	{

		String title = activity.getString(R.string.picasa);
		String subTitle = title;
		SharedPreferences settings = getActivity().getSharedPreferences("PicasaPref", Context.MODE_PRIVATE);
		String credentialsToken = settings.getString("credentialsToken", null);
		String credentialsTokenSecret = settings.getString("credentialsTokenSecret", null);
		// The subtitle is the featured string only when both stored credentials exist; otherwise
		// it stays the picasa string.
		if (credentialsToken != null && credentialsTokenSecret != null)
		{
			subTitle = activity.getString(R.string.featured);
		}
		((TextView) rootView.findViewById(R.id.user_title)).setText(subTitle);
	}
}
