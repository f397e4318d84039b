/*
 * A layout view that hosts a WebView with a JavaScript bridge and a horizontal Gallery of tags,
 * sizes its items from the screen width, and loads content on background threads. init inflates
 * the layout, configures the WebView with caching off, wires the buttons and starts
 * LoadItemsThread. Of the three constructors, only the first two call init. sort chooses between
 * the popular and recent loaders, and updateTabs highlights the matching tab. The setters store
 * fields for other classes of this package to read, and setUser also updates isUserOwner.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import garteto.api.SessionManager;
import garteto.model.User;
import garteto.util.DialogUtils;
import garteto.callback.ActivityCallback;
import garteto.navigation.CacheTagger;

public class GalleryView extends RelativeLayout implements ActivityCallback {
	public static final String logTag = GalleryView.class.getSimpleName()+" - ";
	WebView webView = null;
	Gallery gallery = null;
	ArrayList items = new ArrayList();
	GalleryTagAdapter adapter = null;
	
	/**
	 * Width in pixels of one gallery cell, recomputed in init from screenWidth, padding and
	 * columns.
	 */
	double itemSize = 60;
	private int screenWidth = 0;
	Activity activity;
	String category = "All";
	ProgressDialog progressDialog = null;
	private int columns = 3;
	private double padding = 3.1;
	boolean loaded = false;

	/**
	 * The load threads read page and pageSize. loadPopular and loadRecent overwrite pageSize with
	 * their argument.
	 */
	int page = 0;
	int pageSize = 5;

	String title = null;
	String description = null;
	String imageUrl = null;
	String authorName = null;
	String authorUrl = null;
	String thumbnailUrl = null;
    String dateText = null;
    
    String sourceName = null;
    
    String typeName = null;
    String tagName = null;
    private String extraTag = null;
    private String extraValue = null;
	String extraName = null;
	String sortKey = null;
    private String filterText = null;
    private String searchText = null;
    
    String nextPageUrl = null;
    User user = null;
    
    int orientation = Configuration.ORIENTATION_PORTRAIT;
    
    private boolean autoRefresh = true;
    
    int scrollX = 0;
    int scrollY = 0;
    
	private View searchButton;
	private View menuButton;

	private final String sortPopular = "popular";
	private final String sortRecent = "recent";

	/**
	 * The current listing, either sortPopular or sortRecent. refresh and updateTabs act only on
	 * these two values.
	 */
	String sort = sortPopular;

	boolean isUserOwner = false;

	boolean statusFlag = false;
	boolean extraFlag = false;
	
	String rateStatName = "stat_rates";
	String rateStatValue = "1";
	
	String query;
	boolean flagS = false;
	String packageName = null;
	boolean darkTheme = false;
	
	private final String tagUrl = "file:///android_asset/items_by_tag.html";

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity)context;
		init();
	}
	
	public GalleryView(Context _context, User _user) {
		super(_context);
		this.activity = (Activity) _context;
		this.user = _user;
		
		// A user cached under "userKey" takes precedence over the session user for the ownership
		// check.
		User u = (User)SessionManager.getInstance().getCatalogCache().get("userKey");
		if(u == null){
			u = SessionManager.getInstance().getUser();
		}else{
			u = (User)SessionManager.getInstance().getCatalogCache().get("userKey");
		}
	
		// isUserOwner is only ever set to true here and in setUser, so once set it stays true.
		if(u!=null && u.getId()!=null && u.getId().equals(SessionManager.getInstance().getUser().getId())){
			isUserOwner = true;
		}
		
		init();
	}
	
	/**
	 * This constructor skips init, so webView stays null and the load methods only dismiss the
	 * progress dialog.
	 */
	public GalleryView(Context context) {
		super(context);
		this.activity = (Activity) context;
	}
	
	public void clearWebView() {
		CacheTagger.releaseWebView(webView);
	}
	
	/**
	 * Reloads the current listing with argument 0, then re-highlights its tab.
	 */
	public void refresh(){
		if(sort.equals(sortPopular)){
			this.loadPopular(0);
		}else if(sort.equals(sortRecent)){
			this.loadRecent(0);
		}
		
		updateTabs(sort);
	}

	public void loadPopular(int page){
		// With no WebView there is nothing to render into, so only the progress dialog is
		// dismissed.
		if(this.webView == null){
			DialogUtils.dismissProgressDialog(activity, this.progressDialog);
		}else{
			sort = sortPopular;
			pageSize = page;
			PopularLoadThread loadThread = new PopularLoadThread(this);
			loadThread.start();
		}
	}
	
	public void loadRecent(int page){
		if(this.webView == null){
			DialogUtils.dismissProgressDialog(activity, this.progressDialog);
		}else{
			sort = sortRecent;
			pageSize = page;
			RecentLoadThread loadThread = new RecentLoadThread(this);
			loadThread.start();
		}
	}
	
	public void init(){
		WebViewDatabase.getInstance(getContext());
		
		this.orientation = this.activity.getResources().getConfiguration().orientation;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.gallery_gallery_view, null);
		addView(view);
		this.screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		// For example, a 720-pixel screen gives columns = 720/120 = 6, padding 13.1 and itemSize =
		// (720 - 13.1)/6 ≈ 117.8. A 480-pixel screen keeps 3 columns with padding 13.1, giving
		// itemSize ≈ 155.6.
		if(screenWidth > 500)
			this.columns = screenWidth/120;
		// This branch assigns the same 3.1 as the field default, so only the 450-pixel threshold
		// changes padding.
		if(screenWidth > 320)
			this.padding = 3.1;
		if(screenWidth > 450)
			this.padding = 13.1;
			
		this.itemSize = (screenWidth - padding)/(double) columns;
		
		this.progressDialog = new ProgressDialog(this.activity);
		this.progressDialog.setCancelable(true);
		this.progressDialog.setMessage("Please wait...");
		
		webView = (WebView)findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach GalleryWebBridge through the global name obj.
		webView.addJavascriptInterface(new GalleryWebBridge(this), "obj");
		webView.setClickable(true);
		webView.setInitialScale(100);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		// History, form data and cache are cleared and caching is disabled, so every load fetches
		// content again.
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		activity.runOnUiThread(new InitWebViewRunnable(this));
		
		//gallery
		gallery = (Gallery)findViewById(R.id.gallery);
		adapter = new GalleryTagAdapter(GalleryView.this, getContext(), 0, items);

		gallery.setAdapter(adapter);
		gallery.setClickable(true);
		gallery.setSpacing(10);
		
		// items is still empty at this point, so the initial selection is position 0.
		gallery.setSelection(items.size()/2, true);
		gallery.setOnItemClickListener(new GalleryViewItemClickListener(this));
		
		Button prevPageButton = (Button)findViewById(R.id.prevPageButton);
		prevPageButton.setOnClickListener(new PrevPageListener(this));
		
		Button nextPageButton = (Button)findViewById(R.id.nextPageButton);
		nextPageButton.setOnClickListener(new NextPageListener(this));
		
		menuButton = findViewById(R.id.uploadMenuButton);
		menuButton.setOnClickListener(new GalleryViewClickListener2(this));

		searchButton = findViewById(R.id.uploadSearchButton);
		searchButton.setOnClickListener(new GalleryViewClickListener(this));
		
		// The background load starts last, after every view and listener it may touch has been set
		// up.
		loadItems();
    }
	
	private void updateTabs(String tab){
		if(tab.equals(sortPopular)){
			findViewById(R.id.uploadSearchTab).setBackgroundColor(Color.parseColor("#77000000"));
			findViewById(R.id.uploadRecentTab).setBackgroundColor(Color.TRANSPARENT);
		}else if(tab.equals(sortRecent)){
			findViewById(R.id.uploadSearchTab).setBackgroundColor(Color.TRANSPARENT);
			findViewById(R.id.uploadRecentTab).setBackgroundColor(Color.parseColor("#77000000"));
		}
	}
	
	/**
	 * The tab is highlighted first, then the current pageSize is passed to the loader. An
	 * unrecognised value changes no tab and loads nothing.
	 */
	public void setSort(String _sort){

		updateTabs(_sort);
		
		if(_sort.equals(sortPopular)){
			sort = _sort;
			this.loadPopular(pageSize);
		}else if(_sort.equals(sortRecent)){
			sort = _sort;
			this.loadRecent(pageSize);
		}
		
	}

	public void loadItems() {
        LoadItemsThread loadThread = new LoadItemsThread(this);
        loadThread.start();
    }

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	
	public void setAuthorUrl(String authorUrl) {
		this.authorUrl = authorUrl;
	}
	
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	
	public void setDateText(String dateText) {
		this.dateText = dateText;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	
	public void setTypeName(String value){
		this.typeName = value;
	}
	
	public void setTagName(String value) {
		this.tagName = value;
	}
	
	public void setSortKey(String value) {
		this.sortKey = value;
	}
	
	public void setFilterText(String value) {
		this.filterText = value;
	}
	
	public void setSearchText(String value) {
		this.searchText = value;
	}
	
	public void setNextPageUrl(String value) {
		this.nextPageUrl = value;
	}
	
	public void setOrientation(int value) {
		this.orientation = value;
	}
	
	public void setAutoRefresh(boolean value) {
		this.autoRefresh = value;
	}
	
	/**
	 * Uses the same ownership check as the User constructor, against the cached user or else the
	 * session user.
	 */
	public void setUser(User value){
		this.user = value;
		
		User u = (User)SessionManager.getInstance().getCatalogCache().get("userKey");
		if(u == null){
			u = SessionManager.getInstance().getUser();
		}else{
			u = (User)SessionManager.getInstance().getCatalogCache().get("userKey");
		}
	
		if(u!=null && u.getId()!=null && u.getId().equals(SessionManager.getInstance().getUser().getId())){
			isUserOwner = true;
		}
	}
	
}
