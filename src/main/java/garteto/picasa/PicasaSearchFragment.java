/*
 * Fragment that searches an image service by free text and shows the results as a grid of
 * thumbnails, rendered as HTML in a WebView. onCreate reads an optional API key and prepares the
 * progress dialog. onCreateView sizes the grid from the screen and wires the tag strip, the
 * buttons and a JavaScript bridge; when there are no results yet, it also shows a placeholder grid
 * and starts ItemCheckedChangeListener on a worker thread. searchPhotos appends page after page
 * into photos, buildSearchHtml turns photos into searchHtml, and LoadHtmlTask shows it; tapping a
 * cell passes its photos index to the bridge.
 */
package garteto.picasa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import garteto.model.PicasaPhoto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import garteto.util.DialogUtils;
import garteto.util.ImageSelectionListener;
import garteto.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicasaSearchFragment extends Fragment
{

	public final static String logTag = PicasaSearchFragment.class.getSimpleName() + " - ";

	ImageSelectionListener listener;

	Activity activity;

	View rootView;

	Gallery gallery;

	/**
	 * Name of the launch-intent extra that holds the API key; when it is absent, apiKey stays
	 * empty and the key= parameter is left out.
	 */
	public final String apiKeyExtra = "googleApiKey";

	String searchQuery = "";

	String placeholderHtml = "";

	int selectedIndex = 0;

	StringListAdapter adapter = null;

	java.util.ArrayList<String> tags = new java.util.ArrayList<String>();

	/**
	 * Cell edge in px, derived in onCreateView from the screen width.
	 */
	private double cellSize = 60;

	private int screenWidth = 0, screenHeight;

	String searchHtml = "";

	public static int requestCode = 123;

	/**
	 * Results accumulate here: searchPhotos only appends, and each cell's onclick index points
	 * into this list.
	 */
	public ArrayList<PicasaPhoto> photos = new ArrayList<PicasaPhoto>();

	WebView webView;

	private String apiKey = "";

	ProgressDialog progressDialog = null;


	private int columns = 3;

	private double spacing = 3.1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// progressDialog and activity are set in onCreate, which runs before onCreateView, so both
		// exist here.
		DialogUtils.showProgressDialog(getActivity(), progressDialog);

		// Inflation is retried once after a gc when memory runs out; a second OutOfMemoryError
		// propagates.
		try
		{
			rootView = inflater.inflate(R.layout.picasa_search_fragment, null);
		}
		catch (OutOfMemoryError e)
		{
			System.gc();
			rootView = inflater.inflate(R.layout.picasa_search_fragment, null);
		}

		// Appended on every onCreateView, so a recreated view on the same instance repeats the
		// tags.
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

		searchQuery = "interesting";

		DisplayMetrics displayMetrics = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		// Same sizing as the gallery page: 3 columns up to 500 px, otherwise width / 120, so 1080
		// px gives 9.
		if (screenWidth > 500)
		{
			columns = screenWidth / 120;
		}

		if (screenWidth > 320)
		{
			spacing = 3.1;
		}
		if (screenWidth > 450)
		{
			spacing = 13.1;
		}

		// E.g. a 480 px screen gives 3 columns, spacing 13.1 and cells of (480 - 13.1) / 3 ≈ 155.6
		// px.
		cellSize = (screenWidth - spacing) / columns;

		webView = (WebView) rootView.findViewById(R.id.search_webview);

		// obtain settings object by calling a method on WebView
		WebSettings settings = webView.getSettings();

		// set javascript enabled to get desired behavior
		settings.setJavaScriptEnabled(true);

		// Cells built by buildSearchHtml call obj.myAction(index), so this name must match.
		webView.addJavascriptInterface(new PicasaPhotoAction(this), "obj");

		webView.setClickable(true);

		webView.setInitialScale(100);

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// clear webView histor and cache
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Puts keyboard focus in the search box when the view opens.
		rootView.findViewById(R.id.search_edittext).setFocusable(true);
		rootView.findViewById(R.id.search_edittext).requestFocusFromTouch();
		rootView.findViewById(R.id.search_edittext).requestFocus();

		gallery = (Gallery) rootView.findViewById(R.id.tags_gallery);

		adapter = new StringListAdapter(PicasaSearchFragment.this, tags);

		gallery.setAdapter(adapter);
		gallery.setClickable(true);

		gallery.setSpacing(10);
		// With 21 tags this selects index 10.
		gallery.setSelection(tags.size() / 2, true);

		gallery.setOnItemClickListener(new AlbumClickListener(this));
		((Button) rootView.findViewById(R.id.search_next_button)).setOnClickListener(new NextItemListener(this));
		((Button) rootView.findViewById(R.id.search_previous_button)).setOnClickListener(new PreviousClickListener(this));
		rootView.findViewById(R.id.search_button).setOnClickListener(new SearchClickListener(this));

		((RelativeLayout) rootView.findViewById(R.id.loading_layout)).setVisibility(View.GONE);

		// When photos already holds results, nothing is rebuilt or fetched; otherwise the
		// placeholder grid goes up, the dialog shows, and ItemCheckedChangeListener starts on a
		// new thread.
		if (photos.size() > 0)
		{
		}
		else
		{
			buildPlaceholderHtml();
			showProgress();

			new Thread(new ItemCheckedChangeListener(this)).start();
			((ImageSelectionListener) getActivity()).dismissProgressDialog();
		}

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final Intent launchIntent = getActivity().getIntent();

		// Without the extra, apiKey stays the empty string and requests carry no key parameter.
		if (launchIntent.hasExtra(apiKeyExtra))
		{
			apiKey = launchIntent.getStringExtra(apiKeyExtra);

			Log.i(logTag, "onCreate() - googleApiKey set");
		}

		activity = getActivity();

		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(getString(R.string.opentk_loading));

		setHasOptionsMenu(true);

		progressDialog.setOnCancelListener(new DialogCancelListener(this));
	}

	/**
	 * Rebuilds searchHtml from photos (No result when it is empty) and runs LoadHtmlTask on the UI
	 * thread, which dismisses the dialog and loads the page; synchronized so concurrent builds do
	 * not mix their appends.
	 */
	final synchronized void buildSearchHtml()
	{
		searchHtml = "<html><head>"
				+ "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />"
				+ "</head><body bgcolor = \"#000\" style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";

		int size = photos.size();

		if (size == 0)
		{
			searchHtml += "<p style=\"margin:15px\"> No result</p>";
		}

		for (int i = 0; i < size; i++)
		{
			try
			{
				searchHtml += "<div style=\"width:" + cellSize + "px;height:" + cellSize
						+ "px;float:left;background-color: #dce0eb;background-repeat:no-repeat;background-position:center center;border-right:solid 1px #000;border-bottom:solid 1px #000;background-image:url('"
						+ cssUrlValue(photos.get(i).getThumbnailUrl()) + "');\" onclick=\"obj.myAction(" + i + ")\"></div>";
			}
			catch (IndexOutOfBoundsException e)
			{
				break;
			}
		}

		searchHtml += "</body></html>";

		activity.runOnUiThread(new LoadHtmlTask(this));
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		menu.clear();

		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Searches Google images for the query, adding the results of the given
	 * page to photos and then requesting the next page.
	 */
	public void searchPhotos(String searchQuery, int pageNumber) throws IOException, JSONException
	{
		URL jsonFeedUrl;

		URLConnection connection;
		StringBuilder sb;
		BufferedReader br;
		String line;

		java.util.ArrayList<PicasaPhoto> photos1;

		// Trims, then turns inner spaces into +, so " red car " becomes red+car; other characters
		// go into the URL unencoded.
		searchQuery = searchQuery.trim();

		searchQuery = searchQuery.replace(" ", "+");

		ToastUtils.releaseMemory();

		// Requests 8 results per page starting at (pageNumber - 1) * 8: page 1 starts at 0 and
		// page 3 at 16.
		if (apiKey.equals(""))
		{
			jsonFeedUrl = new URL("https://ajax.googleapis.com/ajax/services/search/images?" + "v=1.0&q=" + searchQuery + "&rsz=" + 8 + "&start="
					+ (pageNumber - 1) * 8 + "&safe=active");
		}
		else
		{
			jsonFeedUrl = new URL("https://ajax.googleapis.com/ajax/services/search/images?" + "v=1.0&q=" + searchQuery + "&rsz=" + 8 + "&start="
					+ (pageNumber - 1) * 8 + "&safe=active&key=" + apiKey);
		}

		connection = jsonFeedUrl.openConnection();

		sb = new StringBuilder();

		br = new BufferedReader(new InputStreamReader(connection.getInputStream()));

		while ((line = br.readLine()) != null)
		{
			sb.append(line);
		}

		// Expects responseData.results; if responseData is not an object, getJSONObject throws
		// JSONException.
		JSONObject rootObject = new JSONObject(sb.toString());
		JSONObject responseObject = rootObject.getJSONObject("responseData");
		JSONArray entriesArray = responseObject.getJSONArray("results");

		JSONObject tmpObject;

		photos1 = new ArrayList<PicasaPhoto>();

		garteto.model.PicasaPhoto picasaPhoto;

		// Each result gives url as the image and tbUrl as both thumbnail and preview; names
		// restart at img0 on every page, so they repeat across pages.
		for (int i = 0; i < entriesArray.length(); i++)
		{
			tmpObject = entriesArray.getJSONObject(i);
			picasaPhoto = new garteto.model.PicasaPhoto();
			picasaPhoto.setName("img" + i);
			picasaPhoto.setImageUrl(tmpObject.getString("url"));
			picasaPhoto.setThumbnailUrl(tmpObject.getString("tbUrl"));

			picasaPhoto.setPreviewUrl(tmpObject.getString("tbUrl"));

			photos1.add(picasaPhoto);
			// Each photo is added to photos at once, so a build running meanwhile can see a partly
			// loaded page.
			photos.add(picasaPhoto);
		}

		// Paging recurses with no page limit here: the chain ends only when a request or parse
		// throws, and that exception reaches the caller with photos holding every page read so
		// far.
		searchPhotos(searchQuery, pageNumber + 1);

	}

	final void showProgress()
	{
		DialogUtils.showProgressDialog(getActivity(), progressDialog);
	}

	/**
	 * Same escaping as on the gallery page: characters that would close url('...') or the style
	 * attribute become %XX, then the result is HTML-escaped; null in gives null out.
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

	private void buildPlaceholderHtml()
	{

		placeholderHtml = "<html><head>"
				+ "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />"
				+ "</head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";

		// Rows are (int)(screenHeight / cellSize + 1), then multiplied by columns: 800 px high
		// with 155.6 px cells gives 6 rows × 3 = 18 cells.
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

		// ClearWebViewTask2 clears the WebView and loads this placeholder; when called from
		// onCreateView on the UI thread, it runs immediately.
		activity.runOnUiThread(new ClearWebViewTask2(this));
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
}
