/*
 * Lists the session user's albums in a horizontal Gallery above a WebView that shows items.
 * onCreate refuses to start without a "method" extra, sizes cells from the screen width, blanks
 * the WebView with a placeholder page, wires listeners and starts a background thread that fetches
 * the albums. That thread posts to the UI thread a synthetic "All" album carrying the total
 * picture count, then each real album. onPostCreate resets pageIndex and tag and posts
 * LoadTagPageRunnable; preference results refresh through UserPreferencesRefreshRunnable.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ProgressBar;

import com.taldetor.android.AppLog;
import garteto.api.SessionManager;
import garteto.gallery.GalleryApi;
import garteto.callback.ActivityCallback;
import garteto.navigation.CacheTagger;
import garteto.errors.ApiException;
import garteto.social.Album;
import garteto.util.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;

public class UserGalleryActivity extends Activity implements ActivityCallback {
    public final static String LOG_TAG = UserGalleryActivity.class.getSimpleName() + " - ";

    /**
     * Same object as this; used as the ProgressDialog context.
     */
    UserGalleryActivity self;
    SharedPreferences prefs;
    WebView webView = null;
    Gallery gallery = null;
    /**
     * The adapter is built with the list held here during onCreate; the loader thread later
     * replaces this field with the fetched albums and feeds them through adapter.add.
     */
    ArrayList items = new ArrayList();
    AlbumAdapter adapter = null;
    double cellWidth = 60d;
    private int screenWidth = 0;
    /**
     * Defaults to "All"; onPostCreate turns a null value into an empty string.
     */
    String tag = "All";
    ProgressDialog progressDialog = null;
    ProgressBar progressBar = null;
    private int columns = 3;
    private double cellWidthRatio = 3.1;
    final private String itemsUrl = "file:///android_asset/items_by_tag.html";
    /**
     * Required "method" extra; onCreate throws IllegalStateException without it, so the activity
     * cannot start.
     */
    String method = null;
    /**
     * Set by the album loader when there is no session user or the fetch throws.
     */
    private boolean loadFailed = false;

    boolean busy = false;

    int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.self = this;

        Intent intent = this.getIntent();

        if (intent.hasExtra("method")) {
            this.method = intent.getStringExtra("method");
            AppLog.info(LOG_TAG, "onCreate() - : method = " + method);
        } else {
            throw new IllegalStateException();
        }

        this.setContentView(2130903200);

        this.prefs = getSharedPreferences("sinPref_"
                + getString(AppConfig.getResourceId(this, "app_name_short")), Context.MODE_PRIVATE);

        // Same sizing as PublicGalleryActivity.computeCellSize; a 720 px screen gives 6 columns
        // and (720 - 13.1) / 6 ≈ 117.8.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        if (screenWidth > 500) {
            columns = (screenWidth / 120);
        }
        if (screenWidth > 320) {
            cellWidthRatio = 3.1;
        }
        if (screenWidth > 450) {
            cellWidthRatio = 13.1;
        }
        cellWidth = (double) ((screenWidth - cellWidthRatio) / columns);
        this.progressDialog = new ProgressDialog(self);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setMessage(getString(2131296259));

        this.progressBar = (ProgressBar) findViewById(2131428205);

        findViewById(2131427950).setOnClickListener(new CloseUserGalleryListener(this));
        findViewById(2131428276).setOnClickListener(new CloseClickListener(this));

        this.webView = (WebView) findViewById(2131428282);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new UserGalleryWebInterface(this), "obj");
        this.webView.setClickable(true);
        this.webView.setInitialScale(100);
        this.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.clearHistory();
        this.webView.clearFormData();
        this.webView.clearCache(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Replaces earlier content with a blank page whose device-width viewport disables zoom and
        // whose empty 800 px div gives it height.
        this.webView.clearView();
        this.webView.loadUrl("about:blank");
        this.webView.loadData("<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no," + 
				"initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" /></head>" +
					"<body  style = \"padding:20px\"><div style=\"height:800px;\"></div></body></head></html>", "text/html", "utf-8");
	    this.webView.invalidate();


        this.gallery = (Gallery) this.findViewById(2131428281);
        this.adapter = new AlbumAdapter(this, this, 0, items);
        this.gallery.setAdapter(adapter);
        this.gallery.setClickable(true);
        this.gallery.setSpacing(10);
        // The list is still empty here, so this selects position 0.
        this.gallery.setSelection(items.size() / 2, true);
        this.gallery.setOnItemClickListener(new TagItemSelectedListener(this));

        Button showAll = (Button) findViewById(2131428279);
        showAll.setOnClickListener(new NextItemClickListener(this));
        Button showRecent = (Button) findViewById(2131428280);
        showRecent.setOnClickListener(new PreviousItemClickListener(this));

        // Albums are fetched off the UI thread. Any exception, including the NullPointerException
        // when getUser returns null, only sets loadFailed and posts nothing.
        new Thread() {
            public void run() {
                try {            
                    if (SessionManager.getInstance().getUser() != null) {
                        items = GalleryApi.getUser(SessionManager.getInstance().getUser().getId()).getAlbums();
                        // Sum of getPicCount over all albums, shown on the synthetic "All" album;
                        // albums of 4 and 6 pictures give 10.
                        int picCountInAll = 0;
                        for (Iterator it = items.iterator(); it.hasNext();) {
                            Album a = (Album) it.next();
                            picCountInAll += a.getPicCount();
                        }
                        // Declared final because the anonymous Runnable below captures it.
                        final Album allAlbum = new Album();
                        allAlbum.setTitle("All");
                        allAlbum.setPicCount(picCountInAll);
                        // Adapter changes must happen on the UI thread. "All" is added first, so
                        // it sits at position 0; the real albums and notifyDataSetChanged follow
                        // only when the list is non-empty.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                adapter.add(allAlbum);
                                if (!items.isEmpty()) {
                                    for (Iterator i = items.iterator(); i.hasNext();) {
                                        Album album = (Album) i.next();
                                        adapter.add(album);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        loadFailed = true;
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                    loadFailed = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFailed = true;
                }
            }
        }.start();
        findViewById(2131427337).setOnClickListener(new RefreshClickListener(this));
        // With false this only sets up the safe-content button.
        this.refreshGallery(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Paging restarts at the first page before LoadTagPageRunnable is posted, after onCreate
        // and onStart have finished.
        this.pageIndex = 0;

        if (this.tag == null) {
            this.tag = "";
        }

        this.runOnUiThread(new LoadTagPageRunnable(this));
    }

    /**
     * Reads the same "enable_safe_content_key" preference as PublicGalleryActivity, default on,
     * and pairs each state with its background and the listener named for the other state.
     */
    private void setupSafeContentButton() {
        boolean safeFilter = prefs.getBoolean("enable_safe_content_key", true);
        final Button safeBtn = (Button) findViewById(2131428201);
        if (safeFilter) {
            safeBtn.setBackgroundResource(2130837905);
            safeBtn.setOnClickListener(new SafeContentOffClickListener(this));
        } else {
            safeBtn.setBackgroundResource(2130837904);
            safeBtn.setOnClickListener(new SafeContentOnClickListener(this));
        }
        safeBtn.setVisibility(View.VISIBLE);
    }

    /**
     * A forced refresh reloads the tag page into the WebView.
     */
    void refreshGallery(boolean forceReload) {
        setupSafeContentButton();
        if (forceReload) {
            this.webView.loadUrl(this.itemsUrl);
        }
    }

    /* Creates Menu */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.addMenuItems(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing before re-adding keeps items from doubling each time the menu is prepared.
        menu.clear();
        this.addMenuItems(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    private void addMenuItems(Menu menu) {
        // IDs come from currentItem++ in insertion order: 0 sign-in, 1 terms, 2 privacy, 3
        // preferences, the same IDs PublicGalleryActivity uses.
        int currentItem = 0;
        MenuItem menuItem = menu.add(Menu.NONE, currentItem++, 0, getResources().getString(2131296455));
        menuItem.setIcon(2130838180);
        menuItem = menu.add(Menu.FIRST, currentItem++, 0, getResources().getString(2131296456));
        menuItem.setIcon(2130838183);
        menuItem = menu.add(Menu.FIRST, currentItem++, 0, getResources().getString(2131296457));
        menuItem.setIcon(2130838179);
        menuItem = menu.add(Menu.FIRST, currentItem++, 0, getResources().getString(2131296458));
        menuItem.setIcon(android.R.drawable.ic_menu_manage);
    }

    /* Handles item selections */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // Passes null where PublicGalleryActivity passes request code 1005;
                // onActivityResult here reacts only to request code 1.
                CacheTagger.startSignIn(this, null, false);
            break;
            case 1:
                CacheTagger.openTerms(this);
            break;
            case 2:
                CacheTagger.openPrivacy(this);
            break;
            case 3:
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), "com.taldetor.android.preference.ContentPreferencesActivity");
                // Request code 1 is the only one onActivityResult reacts to.
                startActivityForResult(intent, 1);
            break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 refreshes on RESULT_OK and on RESULT_CANCELED alike; any other request or
        // result code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    this.runOnUiThread(new UserPreferencesRefreshRunnable(this));
                break;
            }
        }

        if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    this.runOnUiThread(new UserPreferencesRefreshRunnable(this));
                break;
            }
        }
    }
}
