/*
 * Fragment that browses public Flickr photos and shows them as a grid of thumbnail divs in a
 * WebView, with a Gallery of tag words above it. onAttach and onCreate bind the host activity as
 * an ImageSelectionListener and read the API key extras. onCreateView then sizes the grid from the
 * screen width, connects listener classes to the buttons, shows a placeholder grid and starts
 * LoadRunnable on a background thread. The loader methods fetch JSON from the REST API, refill the
 * shared photos list and return the new items. buildPageHtml turns photos into HTML that
 * HtmlRefreshRunnable loads on the UI thread, and the JavaScript bridge "obj" reports thumbnail
 * taps by index.
 */
package garteto.flickr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.taldetor.android.flickr.AuthDialog;
import com.taldetor.android.flickr.FlickrPhoto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import garteto.util.CropVersionHelper;
import garteto.util.ImageSelectionListener;
import garteto.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFragment extends Fragment {
	
	/**
	 * Host activity, cast to ImageSelectionListener in onAttach and again in onCreate; it shows
	 * and dismisses the progress dialog.
	 */
	protected ImageSelectionListener host;
	/**
	 * Static, so every instance shares it; set from the fApiKey extra in onCreateView and placed
	 * unencoded into every request URL.
	 */
	private static String apiKey;
	public static final String LOG_TAG = GalleryFragment.class.getSimpleName()+" - ";
	ViewFlipper flipper;
	Activity activity;

	Gallery gallery;
	
	
	public static int requestCode = 1120;
	
	View rootView;
	/**
	 * Name of the active search; loadInterestingPhotos resets it to interesting.
	 */
	String currentSearch = "";
	/**
	 * Tag words shown by the Gallery; ThumbnailAdapter keeps this same list object, so changes
	 * here change what it shows.
	 */
	ArrayList tags =  new ArrayList();
	/**
	 * Filled from the fApiKey and fApiSecret extras in onCreate; they stay empty when those extras
	 * are absent.
	 */
	private String apiKeyExtra= "";
	private String apiSecretExtra= "";
	
	/**
	 * Edge length of one grid tile in CSS pixels, recomputed in onCreateView from screen width,
	 * margin and columnCount.
	 */
	private double thumbSize=60;
	private int screenWidth=0;
	String pageHtml ="";
	WebView webView;
	/**
	 * Gallery position that ThumbnailAdapter highlights; it starts on the first tag.
	 */
	int selectedIndex=0;
	ThumbnailAdapter adapter = null;
	private int screenHeight;
	/**
	 * Shared result list: each loader clears and refills it, and buildPageHtml reads it by index.
	 */
	public ArrayList photos=new ArrayList();
	int itemSpacing = 33;
	/**
	 * Grid columns; this stays 3 unless the screen is wider than 500 px.
	 */
	private int columnCount=3;
	private double margin = 3.1;
	String placeholderHtml;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// If the first inflation throws, a garbage collection is requested and inflation is tried
		// once more; a second failure is not caught.
		try{
			rootView = inflater.inflate(R.layout.photo_list, null);
		}catch(Exception e){
			System.gc();
			rootView = inflater.inflate(R.layout.photo_list, null);
		}


		// Creates the FlickrFragment and links it back to this fragment; a failure is only logged
		// and leaves oauth null.
		try {
			oauth = new FlickrFragment();
			oauth.setPhotoListFragment(GalleryFragment.this);
		} catch (Exception e) {
			Log.i(LOG_TAG, "cant create FlickrOAuthFragment class object");
		}
		
		// The first tag, interesting, matches the initial currentSearch set below.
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
		
		currentSearch = "interesting";
		
		// Without the fApiKey extra the fragment has no key for its requests, so view creation
		// fails with IllegalStateException. activity is already set because onCreate runs before
		// onCreateView.
		Intent intent = activity.getIntent();
        if (!intent.hasExtra("fApiKey"))
        {
           throw new IllegalStateException();
        }
        else
        {
            apiKey = intent.getStringExtra("fApiKey");
        }
        
        
        DisplayMetrics metrics = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	     screenWidth = metrics.widthPixels;
	     screenHeight = metrics.heightPixels;
	     

	     // Wider screens get one column per 120 px, so 720 px gives 6 columns; narrower screens
	     // keep 3.
	     if (screenWidth>500){
	    	 columnCount = screenWidth /120;
	     }
	     // Division happens before multiplication, so 120 is rounded down to a multiple of
	     // columnCount: 3 columns give 120, 7 columns give 17*7 = 119.
	     itemSpacing = 120 / columnCount*columnCount;
	     
	     // The later test wins: above 450 px the margin is 13.1, otherwise it stays 3.1, the same
	     // as the default.
	     if (screenWidth>320){
	    	 margin = 3.1;
	     }
	     
	     if (screenWidth>450){
	    	 margin = 13.1;
	     }
	     
	     // Columns share the width minus the margin, so 720 px with 6 columns and a 13.1 margin
	     // gives (720-13.1)/6 ≈ 117.8 px per tile.
	     thumbSize = (screenWidth-margin) / columnCount;

	     ProgressBar progress = (ProgressBar) rootView.findViewById(R.id.progress_toggle);
	     progress.setOnClickListener(new ShowGridClickListener(this));


	     	// JavaScript is enabled so that each tile's onclick can call obj.myAction(index) on
	     	// the InterestingPhotoSelector bridge.
	     	webView=(WebView) rootView.findViewById(R.id.webView);
	     	webView.getSettings().setJavaScriptEnabled(true);
        	webView.addJavascriptInterface(new InterestingPhotoSelector(this), "obj");
        	webView.setClickable(true);
        	webView.setInitialScale(100);
    		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    		// History, form data and disk cache are cleared and caching is turned off, so
    		// thumbnails are always fetched from the network.
    		webView.clearHistory();
    		webView.clearFormData();
    		webView.clearCache(true);
    		webView.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE );
        	
    	gallery=(Gallery) rootView.findViewById(R.id.gallery);
   	    adapter= new ThumbnailAdapter(GalleryFragment.this, tags);
        gallery.setAdapter(adapter);
        gallery.setClickable(true);
        gallery.setSpacing(10);
        // Starts on the middle tag: 21 tags give position 10.
        gallery.setSelection(
   	            tags.size()/2, true
   	    );
        gallery.setOnItemClickListener(new TagItemClickListener(this));

    	
    	Button next= (Button) rootView.findViewById(R.id.nextPage);
    	next.setOnClickListener(new NextPageClickListener(this));
    	Button prev= (Button) rootView.findViewById(R.id.previousPage);
    	prev.setOnClickListener(new PreviousPageClickListener(this));
    	RelativeLayout imageViewButton = (RelativeLayout) rootView.findViewById(R.id.get_public_photos_layout);
    	// The public-photos entry is offered only when CropVersionHelper.isVer3Supported() holds;
    	// otherwise it is hidden.
    	if (CropVersionHelper.isVer3Supported()){
    		imageViewButton.setOnClickListener(new OpenPublicPhotosListener(this));
    	}else{
    		imageViewButton.setVisibility(View.GONE);
    	}
    			
    	
    	flipper = (ViewFlipper) rootView.findViewById(R.id.photo_view_flipper);
    	
    	View showPhotosBtn = rootView.findViewById(R.id.show_photos_button);
    	showPhotosBtn.setOnClickListener(new ShowSecondPageListener(this));
    	
    	View searchBtn = rootView.findViewById(R.id.photo_search_button);
    	searchBtn.setOnClickListener(new SearchClickListener(this));
		
		RelativeLayout flickrProgressLayout=(RelativeLayout) rootView.findViewById(R.id.flickr_progress_layout);
		flickrProgressLayout.setVisibility(View.GONE);
    	
    	activity.runOnUiThread(new InterestingTitleRunnable(this));
       
    	// The placeholder grid uses thumbSize, columnCount and screenHeight, so it has to come
    	// after the sizing above.
    	buildPlaceholderHtml();
    	
        
    	// Ends on child 0; child 1 is the page that showPhotoFlipper switches to.
    	flipper.setDisplayedChild(1);
    	flipper.setDisplayedChild(0);
        
		// The progress dialog stays up until HtmlRefreshRunnable or onDestroy dismisses it.
		host.showProgressDialog("", getString(R.string.pi_action_panelTitleFromFlickr), true);

		
		// Loading runs in LoadRunnable on its own thread, not on the UI thread.
		Thread thread = new Thread(new LoadRunnable(this));
		thread.start();

		// The authorization dialog is opened every time the view is created.
		showOAuthDialog();
		
		
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		try
        {
            // Assign the host object (which has implemented the callback interface)
            host = (ImageSelectionListener) getActivity();
        }
        catch (ClassCastException e)
        {
            // The activity doesn't implement the interface
        	throw new ClassCastException(getActivity().toString() + " must implement OnImageSelectedListener");
        }

		host.showProgressDialog("", getString(R.string.pi_action_panelTitleFromFlickr), true);
		System.gc();
		// activity is captured here and is later used by onCreateView, buildPageHtml,
		// buildPlaceholderHtml and ThumbnailAdapter.
		activity = getActivity();
		setHasOptionsMenu(true);
		
		Intent intent = activity.getIntent();
      if (intent.hasExtra("fApiKey"))
      {
          apiKeyExtra = intent.getStringExtra("fApiKey");
          Log.i(LOG_TAG, "onCreate() - flickrApiKey: "+apiKeyExtra);
      }
      if (intent.hasExtra("fApiSecret"))
      {
          apiSecretExtra = intent.getStringExtra("fApiSecret");
          Log.i(LOG_TAG, "onCreate() - flickrApiSecret received");
      }
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Every item is cleared before the base call, so this fragment always leaves the options
		// menu empty.
		menu.clear();
		super.onPrepareOptionsMenu(menu);
	}
	


	/**
	 * Synchronized, so two builds cannot interleave their appends to pageHtml. It writes one
	 * fixed-size div per photo, with the thumbnail URL as the background and an onclick that
	 * passes the photo's index to obj.myAction. An empty list gives a No result paragraph instead.
	 * HtmlRefreshRunnable loads the finished page on the UI thread and then empties pageHtml.
	 */
	final synchronized void buildPageHtml() {
		System.gc();
		pageHtml = "<html><head>" +
		"<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />" +
				"</head><body bgcolor=\"#000000\" style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";
		int len= photos.size();
		
		if (len==0){
			pageHtml += "<p style=\"margin:15px\"> No result</p>"; 
		}
		
		for(int i=0; i< len;i++)
        {
			// If photos shrinks while the loop runs, the out-of-range read ends the loop instead
			// of failing the build.
			try{
				pageHtml+= "<div style=\"width:"+thumbSize+"px;height:"+thumbSize+"px;" +
				  "float:left;background-color: #dce0eb;" +
				  "background-repeat:no-repeat;" +
				  "background-position:center center;" +
				  "border-right:solid 1px #000;" +
				  "border-bottom:solid 1px #000;" +
				  "background-image:url('"+((FlickrPhoto) photos.get(i)).getThumbnailUrl()+"');\" " +
				  "onclick=\"obj.myAction("+i+")\"></div>";
			}catch(IndexOutOfBoundsException e){
				break;
			}
        }
		
		pageHtml +=  "</body></html>";
		activity.runOnUiThread( new HtmlRefreshRunnable(this));
	}
	
	
	
	/**
	 * Fetches up to count interesting photos, takes the JSON out of its callback wrapper and
	 * rebuilds photos. The returned list holds the same FlickrPhoto objects that photos holds. It
	 * blocks on network I/O, and IOException and JSONException pass to the caller.
	 */
	public ArrayList loadInterestingPhotos(int count) throws IOException,JSONException{
	
		currentSearch = "interesting";
		ToastUtils.releaseMemory();
	
		String getUrl = "http://api.flickr.com/services/rest/?" +
			"method=flickr.interestingness.getList" +
			"&api_key="+apiKey+
			"&per_page=" +count+
			"&format=json";
		
	
		URL url = new URL(getUrl);
		URLConnection urlcon = url.openConnection();
	
	
		StringBuilder sb = new StringBuilder();
		BufferedReader	in = new BufferedReader(new InputStreamReader(urlcon.getInputStream()));
		String line = "";
			while ((line = in.readLine()) != null)
			{
				sb.append(line);
			}
			
			Log.i("not good", sb.toString());
			
			// The format=json reply is wrapped in a callback call. Everything after the first ( up
			// to the final character is the object: for cb({"a":1}), start is 3 and end is 10,
			// which gives {"a":1}.
			int start= sb.toString().indexOf("(")+1;
			int end=sb.toString().length()-1;
			
			String s="";
			
			// An out-of-range substring is swallowed, and parsing below then fails with
			// JSONException.
			try {
				s = sb.toString().substring(start, end);
			} catch (StringIndexOutOfBoundsException e) {
			}
			
	
		 JSONObject object = new JSONObject(s);
		 JSONObject photoObj= object.getJSONObject("photos");
		 JSONArray photoList=photoObj.getJSONArray("photo");
		 // photos is cleared before the loop, so a failure during the loop leaves it only partly
		 // filled.
		 photos.clear();
		 
		 ArrayList photosNew=new ArrayList();
		 
		 for(int i=0; i< photoList.length();i++)
	        {
	        	JSONObject photo=photoList.getJSONObject(i);
				
	        	FlickrPhoto flickrPhoto = new FlickrPhoto();
	        	// Ids are positional (img0, img1, ...) and not the photo ids from the API.
	        	flickrPhoto.setId("img"+i);
	        	// Each size variant is the same base URL with a different suffix.
	        	flickrPhoto.setLargeUrl(buildPhotoUrl(photo)+"_b.jpg");
				flickrPhoto.setSmallUrl(buildPhotoUrl(photo)+"_s.jpg");
				flickrPhoto.setThumbnailUrl(buildPhotoUrl(photo)+"_m.jpg");
				
				photosNew.add(flickrPhoto);
				photos.add(flickrPhoto);
	        }
		
		return photosNew;
	}
	
	/**
	 * Follows the same steps as loadInterestingPhotos, but runs flickr.photos.search for the text
	 * with at most limit results. Unlike searchPhotos, it does not encode query itself, and it
	 * leaves currentSearch unchanged.
	 */
	public ArrayList searchPhotosLimited(String query,int limit) throws IOException,JSONException{
		

		ToastUtils.releaseMemory();
		String getUrl = "http://api.flickr.com/services/rest/?" +
			"method=flickr.photos.search" +
			"&text="+query+
			"&api_key="+apiKey+
			"&per_page="+limit+
			"&format=json";
		
	
		URL url = new URL(getUrl);
		URLConnection urlcon = url.openConnection();
	
	
		StringBuilder sb = new StringBuilder();
		BufferedReader	in = new BufferedReader(new InputStreamReader(urlcon.getInputStream()));
		String line = "";
			while ((line = in.readLine()) != null)
			{
				sb.append(line);
			}
			
			Log.d("not good", sb.toString());
			
			int start= sb.toString().indexOf("(")+1;
			int end=sb.toString().length()-1;
			
			String s="";
			
			try {
				s = sb.toString().substring(start, end);
			} catch (StringIndexOutOfBoundsException e) {
			}
			
			 JSONObject object = new JSONObject(s);
			 JSONObject photoObj = object.getJSONObject("photos");
			 JSONArray photoList=photoObj.getJSONArray("photo");
			 
			 photos.clear();
			 ArrayList photosNew=new ArrayList();
			 
			
			 for(int i=0; i< photoList.length();i++)
		        {
		        	JSONObject photo=photoList.getJSONObject(i);
					
		        	FlickrPhoto flickrPhoto = new FlickrPhoto();
		        	flickrPhoto.setId("img"+i);
		        	flickrPhoto.setLargeUrl(buildPhotoUrl(photo)+"_b.jpg");
					flickrPhoto.setSmallUrl(buildPhotoUrl(photo)+"_s.jpg");
					flickrPhoto.setThumbnailUrl(buildPhotoUrl(photo)+"_m.jpg");
					
					photosNew.add(flickrPhoto);
					photos.add(flickrPhoto);
		        }
		
		return photosNew;
	}
	
	/**
	 * Requests the server's default page size and uses the _t suffix for thumbnails. Unlike the
	 * other loaders, a reply without the expected wrapper throws StringIndexOutOfBoundsException
	 * to the caller.
	 */
	public ArrayList searchPhotos(String query) throws IOException,JSONException{
		//encoding the query, spaces become +
		query = URLEncoder.encode(query, "UTF-8");
		
		ToastUtils.releaseMemory();
		String getUrl = "http://api.flickr.com/services/rest/?" +
			"method=flickr.photos.search" +
			"&text="+query+
			"&api_key="+apiKey+
			"&format=json";
		
	
		URL url = new URL(getUrl);
		URLConnection urlcon = url.openConnection();
	
	
		StringBuilder sb = new StringBuilder();
		BufferedReader	in = new BufferedReader(new InputStreamReader(urlcon.getInputStream()));
		String line = "";
			while ((line = in.readLine()) != null)
			{
				sb.append(line);
			}
			
			Log.d("not good", sb.toString());
			
			int start= sb.toString().indexOf("(")+1;
			int end=sb.toString().length()-1;
			
			String s=sb.toString().substring(start, end);
			
			 JSONObject object = new JSONObject(s);
			 JSONObject photoObj = object.getJSONObject("photos");
			 JSONArray photoList=photoObj.getJSONArray("photo");
			 
			 photos.clear();
			 ArrayList photosNew=new ArrayList();
			 
			
			 for(int i=0; i< photoList.length();i++)
		        {
		        	JSONObject photo=photoList.getJSONObject(i);
					
		        	FlickrPhoto flickrPhoto = new FlickrPhoto();
		        	flickrPhoto.setId("img"+i);
		        	flickrPhoto.setLargeUrl(buildPhotoUrl(photo)+"_b.jpg");
					flickrPhoto.setSmallUrl(buildPhotoUrl(photo)+"_s.jpg");
					flickrPhoto.setThumbnailUrl(buildPhotoUrl(photo)+"_t.jpg");
					
					photosNew.add(flickrPhoto);
					photos.add(flickrPhoto);
					
		        }
		
		return photosNew;
	}
	
	/**
	 * Builds the image base URL from farm, server, id and secret, each URL-encoded. For example,
	 * farm 5, server 123, id 456 and secret abc give host farm5 and path 123/456_abc. A missing
	 * field throws JSONException.
	 */
	private String buildPhotoUrl(JSONObject photo) throws JSONException{
		String farm = encodeUrlPart(photo.getString("farm"));
		String server = encodeUrlPart(photo.getString("server"));
		String photo_secret = encodeUrlPart(photo.getString("secret"));
		String id = encodeUrlPart(photo.getString("id"));
		
		String photoUrl = "http://farm"+farm+".static.flickr.com/"+
		server+"/"+id+"_"+photo_secret;
		return photoUrl;
	}

	/**
	 * Every Java platform must support UTF-8, so the checked exception is rewrapped as an
	 * unchecked one.
	 */
	private static String encodeUrlPart(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Builds a page of empty grey tiles, the same size as the photo tiles, to fill the screen
	 * before results arrive.
	 */
	private void buildPlaceholderHtml() {
		
		placeholderHtml =
			"<html><head>"
			+"<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />"
			+"</head>"
			+"<body bgcolor='#000'" +
			  " style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";

		// Rows needed to cover the screen height plus one, times the columns, with the cast
		// truncating: a 1280 px height with 117.8 px tiles gives (int)(10.86+1) = 11 rows, and 11
		// × 6 = 66 tiles.
		int maxCycles= (int) (screenHeight / thumbSize +1) * columnCount;

		for (int i = 0; i < maxCycles; i++) {
			try{
				placeholderHtml += "<div style=\"width:"+thumbSize+"px;height:"+thumbSize+"px;" +
				  "float:left;background-color: #dce0eb;" +
				  "background-repeat:no-repeat;" +
				  "background-position:center center;" +
				  "border-right:solid 1px #000;" +
				  "border-bottom:solid 1px #000;');\" ></div>";
			}catch(IndexOutOfBoundsException e){
				break;
			}
		}
		
		placeholderHtml += "</body></html>";
		
	  // PlaceholderReloadRunnable loads this HTML into the WebView on the UI thread.
	  activity.runOnUiThread( new PlaceholderReloadRunnable(this));
	}

	
	/**
	 * Drops the WebView and root view references and then dismisses the progress dialog.
	 * HtmlRefreshRunnable checks webView for null, so a page that finishes after this point is not
	 * loaded.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
        webView.removeAllViews();
		webView = null;
		rootView = null;
		System.gc();
		host.dismissProgressDialog();

	}

	/**
	 * Runs before onCreate, so host is set before either progress dialog call.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try
        {
            // Assign the host object (which has implemented the callback interface)
            host = (ImageSelectionListener) activity;
        }
        catch (ClassCastException e)
        {
            // The activity doesn't implement the interface
        	throw new ClassCastException(activity.toString() + " must implement OnImageSelectedListener");
        }

	}

	/*
	 *
	 * OAuth stuff
	 *
	 */
	
	FlickrFragment oauth = null;
	
	/**
	 * Switches the flipper to child 1; RefreshClickListener calls this after it reopens the
	 * authorization dialog.
	 */
	public void showPhotoFlipper(){
		flipper.setDisplayedChild(1);
	}
	
	/**
	 * Builds an AuthDialog from the key and secret string resources rather than from the intent
	 * extras. It reports progress through ProgressTextListener into this view's progress text,
	 * then starts authorization.
	 */
	public void showOAuthDialog(){
		AuthDialog dlg = new AuthDialog(getActivity(), getActivity().getString(R.string.flickr_api_key),getActivity().getString(R.string.flickr_api_secret));
		dlg.setAuthListener(new ProgressTextListener(GalleryFragment.this));
		dlg.authorize();
		
	}
	


}
