/*
 * Shows public gallery items in a WebView, picked through a horizontal Gallery strip of category
 * labels whose selected position is kept in currentPage, where 0 means all items. The show and
 * load methods set shared fields such as sortField, category, pageOffset, hasMore, needsReload and
 * searching, then post a runnable built with this activity to the UI thread. Screens that need a
 * registered user go through isLoginValid, which may start another activity and continue in
 * onActivityResult under request codes 1003, 1004 and 1005; preference results come back under
 * 1000.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taldetor.android.AppLog;
import garteto.api.ListResponse;
import garteto.api.SessionManager;
import garteto.model.User;
import garteto.callback.ActivityCallback;
import garteto.navigation.CacheTagger;
import garteto.util.AppConfig;
import garteto.util.DelayUtils;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;

public class PublicGalleryActivity extends Activity implements ActivityCallback {
    public final static String LOG_TAG = PublicGalleryActivity.class.getSimpleName() + " - ";

    SharedPreferences prefs;
    WebView webView = null;
    Gallery gallery = null;
    ViewFlipper viewFlipper = null;
    /**
     * Stays -1 until onCreate sets it right after adding "All", so from then on it is 1, not the
     * full category count. hasMore = currentPage >= categoryCount is then false for page 0 and
     * true for page 2, for example.
     */
    int categoryCount = -1;
    /**
     * Category labels backing the gallery strip; index 0 is "All", followed by CATEGORY_NAMES.
     */
    ArrayList categories = new ArrayList();
    PublicGalleryTagAdapter adapter = null;
    String searchText = "";
    /**
     * Either "stat_rates" for the popular tab or "published_at" for the recent tab;
     * updateTabColors highlights the matching tab.
     */
    String sortField = "stat_rates";
    boolean hasMore = false;
    boolean needsReload = false;
    String category = "popular";
    Intent pendingIntent = null;
    String pendingUrl;
    final private String itemsUrl = "file:///android_asset/items.html";
    final private String tagUrl = "file:///android_asset/items_by_tag.html";
    final private String networkUrl = "file:///android_asset/items_my_network.html";
    String pageSize = "5";
    private int columns = 3;
    private double cellWidthRatio = 3.1;
    /**
     * Set by computeCellSize from the screen width, columns and cellWidthRatio.
     */
    double cellWidth = 60;

    /**
     * Position in the category strip; 0 loads all items, any other position loads the category
     * label at that position.
     */
    int currentPage = 0;
    int pageOffset = 0;
    /**
     * Read from the launch intent's "fromPicsin" extra; when true the popular and recent tabs are
     * hidden, the network tab is shown and refreshGallery never forces a reload.
     */
    boolean fromPicsin = false;
    boolean searching = false;
    ProgressDialog progressDialog;
    /**
     * While true, loadPage returns at once without changing currentPage or posting anything.
     */
    boolean busy = false;
    String tag = null;
    boolean darkTheme = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        // Window features must be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        DelayUtils.delay(getApplicationContext(), 10);
        progressDialog = new ProgressDialog(PublicGalleryActivity.this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(2131296259));

        android.webkit.WebViewDatabase.getInstance(getApplicationContext());

        // Any exception during setup is printed and swallowed, so onCreate still goes on to wire
        // the listeners after the try block.
        try {
            this.pendingIntent = this.getIntent();

            if (pendingIntent.hasExtra("fromPicsin")) {
                fromPicsin = pendingIntent.getBooleanExtra("fromPicsin", false);
            }

            this.setContentView(2130903208);

            // Same preferences file name as UserGalleryActivity builds, so both screens read the
            // same safe-content setting.
            this.prefs = getSharedPreferences("sinPref_"
                    + getString(AppConfig.getResourceId(this, "app_name_short")), Context.MODE_PRIVATE);

            computeCellSize();

            // fromPicsin swaps the tab set: popular and recent show only without it, the network
            // tab only with it.
            View popular = findViewById(2131428308);
            popular.setVisibility(fromPicsin ? View.GONE : View.VISIBLE);
            View recent = findViewById(2131428310);
            recent.setVisibility(fromPicsin ? View.GONE : View.VISIBLE);
            View network = findViewById(2131428276);
            network.setVisibility(fromPicsin ? View.VISIBLE : View.GONE);
            
            if(SessionManager.getInstance().getUser().isRegistered()){
            	((TextView) findViewById(2131428277)).setText(getString(2131296653));
            } else { ((TextView) findViewById(2131428277)).setText(getString(2131296344));}

           
            // With false this only sets up the safe-content button and the recent tab's
            // visibility; no page is loaded here.
            refreshGallery(false);

            findViewById(2131427950).setOnClickListener(new CloseGalleryListener(this));
            findViewById(2131428203).setOnClickListener(new OpenCameraListener(this));
            findViewById(2131428310).setOnClickListener(new GalleryTaskClickListener3(this));
            findViewById(2131428308).setOnClickListener(new GalleryTaskClickListener2(this));
            findViewById(2131427950).setOnClickListener(new CloseGalleryListener(this));
            findViewById(2131428276).setOnClickListener(new GalleryTaskClickListener1(this));
            
            
            
            // Highlights the popular tab to match the initial sortField of "stat_rates", with the
            // same colors updateTabColors uses.
            if (!fromPicsin) {
            	findViewById(2131428309).setBackgroundColor(Color.parseColor("#77000000"));
    			findViewById(2131428311).setBackgroundColor(Color.TRANSPARENT);
            	
            }

            this.webView = (WebView) findViewById(2131428282);
            this.webView.getSettings().setJavaScriptEnabled(true);
            // Page scripts reach PublicGalleryWebInterface under the JavaScript name "obj".
            this.webView.addJavascriptInterface(new PublicGalleryWebInterface(this), "obj");
            this.webView.setClickable(true);
            this.webView.setInitialScale(100);
            this.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            this.webView.clearHistory();
            this.webView.clearFormData();
            this.webView.clearCache(true);
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            this.gallery = (Gallery) this.findViewById(2131428281);
            // "All" goes in first so position 0 means all items, and categoryCount is taken before
            // CATEGORY_NAMES is appended, which is why it ends up as 1.
            categories.add("All");
            categoryCount = categories.size();

            for (int i = 0; i < CATEGORY_NAMES.length; i++) {
                categories.add(CATEGORY_NAMES[i]);
            }

            setupGallery();

        } catch (RuntimeException e) {
        	e.printStackTrace();
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        
        // These listeners sit outside the try block, so they are attached even when the setup
        // above threw.
        findViewById(2131427337).setOnClickListener(new ShowFlipperPageListener1(this));
        viewFlipper = ((ViewFlipper) findViewById(2131428307));
        findViewById(2131428312).setOnClickListener(new ShowFlipperPageListener2(this));
        findViewById(2131428312).setOnClickListener(new ShowFlipperPageListener2(this));
        findViewById(2131428315).setOnClickListener(new SearchCancelListener(this));
        
    }

    @Override
    public void onLowMemory() {
        try {
            // freeMemory is looked up by reflection; if the lookup or the call throws, the
            // exception is ignored and only super.onLowMemory runs.
            Class.forName("android.webkit.WebView").getMethod("freeMemory", new Class[]{}).invoke(this.webView, new Object[]{});
        } catch (Exception e) {
        }

        super.onLowMemory();
    }

    /**
     * Returns true only for a registered user whose username does not start with "player_" and
     * whose tracker JSON has "terms_agreed" true (optBoolean gives false when the key is missing).
     * Otherwise it starts a screen and returns false: login under 1003 when unregistered, name
     * editing or terms under 1004. A registered "player_42", for example, gets name editing.
     */
    private boolean isLoginValid() {
        boolean valid = false;
        boolean loginNameValid = true;
        if (SessionManager.getInstance().getUser().isRegistered()) {
            loginNameValid = !SessionManager.getInstance().getUser().getUsername().startsWith("player_");
            if (!loginNameValid) {
                AppLog.warn(LOG_TAG, "User Login name is invalid!");
                CacheTagger.startLoginNameEdit(this.getIntent(), this, 1004);
            } else {
                JSONObject receivedData = SessionManager.getInstance().getTracker().getJson();
                loginNameValid = receivedData.optBoolean("terms_agreed");
                if (!loginNameValid) {
                    AppLog.warn(LOG_TAG, "User Login name is invalid!");
                    CacheTagger.startTermsOfService(this.getIntent(), this, 1004);
                } else {
                    valid = true;
                }
            }
        } else {
            AppLog.warn(LOG_TAG, "User is not registered!");
            CacheTagger.openLogin(this.getIntent(), this, 1003, PublicGalleryActivity.class.getName());
        }
        return valid;
    }

    final void showRecent() {

        DelayUtils.delay(getApplicationContext(), 10);
        searching = false;
        sortField = "published_at";
        pageOffset = 0;
        hasMore = currentPage >= categoryCount;

        category = "recent";

        // On a category page loadPage recomputes hasMore and overwrites category with that page's
        // label, so "recent" only survives on page 0 or when loadPage returns early because busy
        // is set.
        if (currentPage == 0) {
            runOnUiThread(new ShowItemsRunnable(this));
        } else {
            loadPage(currentPage);
        }
    }

    final void showPopular() {
        DelayUtils.delay(getApplicationContext(), 10);
        searching = false;
        sortField = "stat_rates";
        pageOffset = 0;
        hasMore = currentPage >= categoryCount;

        category = "popular";

        // Same branching as showRecent, with "stat_rates" and "popular".
        if (currentPage == 0) {
            runOnUiThread(new ShowItemsRunnable(this));
        } else {
            loadPage(currentPage);
        }
    }

    /**
     * Does nothing unless isLoginValid passes. With no pendingUrl it requests the current user
     * through fetchCurrentUser; otherwise it shows the network items directly.
     */
    final void reloadIfLoggedIn() {
        if (isLoginValid()) {
            DialogUtils.showProgressDialog(this, progressDialog);
            if (pendingUrl == null) {
                fetchCurrentUser();
            } else {
                showPublicItems();
            }
        }
    }

    /**
     * Sets searching, which onActivityResult checks for request 1005. Called on the UI thread,
     * runOnUiThread runs ShowNetworkRunnable at once, so the progress dialog is dismissed after it
     * returns.
     */
    final void showPublicItems() {
        DelayUtils.delay(getApplicationContext(), 10);
        searching = true;
        pageOffset = 0;
        needsReload = false;
        runOnUiThread(new ShowNetworkRunnable(this));
        DialogUtils.dismissProgressDialog(this, progressDialog);
    }

    private void fetchCurrentUser() {
        User user = null;
        // Prefers the user cached under "userKey", which onActivityResult stores after results for
        // 1003 and 1004, over the session user; when both are null no request is sent.
        if ((User) SessionManager.getInstance().getCatalogCache().get("userKey") == null) {
            user = SessionManager.getInstance().getUser();
        } else {
            user = (User) SessionManager.getInstance().getCatalogCache().get("userKey");
        }
        if (user != null) {
            new ListResponse(new UserLoadedCallback(this)).request(user);
        }
    }

    /**
     * Joins String.valueOf of each element with commas, so [a, b, c] gives "a,b,c"; a null or
     * empty list gives an empty string.
     */
    private String joinList(ArrayList list) {
        StringBuffer buf = new StringBuffer("");
        for (int i = 0; list != null && i < list.size(); i++) {
            buf.append(String.valueOf(list.get(i)));
            if (i < (list.size() - 1)) {
                buf.append(',');
            }
        }
        return buf.toString();
    }

    final void submitSearch() {
        DelayUtils.delay(getApplicationContext(), 10);
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard through the window token of the focused view before the text is
        // read.
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        this.searchText = ((EditText) findViewById(2131428314)).getText().toString();
        viewFlipper.setDisplayedChild(0);

        // Only the exact empty string is rejected; text made of spaces still starts a search.
        if (this.searchText.equals("")) {
            ToastUtils.showToast(this, "Please enter text");
        } else {
            runOnUiThread(new SearchRunnable(this));
        }
    }

    /**
     * Safe-content filter defaults to on. Each state gets its own background and the listener
     * named for the other state, and the button is made visible either way.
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

    void refreshGallery(boolean forceReload) {
        setupSafeContentButton();

        // Recent tab shows only when its preference (default true) is on and fromPicsin is false;
        // otherwise it is hidden and sorting falls back to "stat_rates".
        if (prefs.getBoolean("enable_recent_photos_key", true) && !fromPicsin) {
            findViewById(2131428310).setVisibility(View.VISIBLE);
        } else {
            findViewById(2131428310).setVisibility(View.GONE);
            sortField = "stat_rates";
        }

        // A forced reload reloads the current page, except when fromPicsin is set.
        if (forceReload && !fromPicsin) {
            loadPage(currentPage);
        }
    }

    /**
     * Columns stay 3 up to 500 px, then become width / 120 with integer division; the subtracted
     * ratio is 3.1 up to 450 px and 13.1 above. So 320 px gives 316.9 / 3 ≈ 105.6, 480 px gives
     * 466.9 / 3 ≈ 155.6, and 720 px gives 706.9 / 6 ≈ 117.8.
     */
    private void computeCellSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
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
    }

    private void setupGallery() {
        // Detaches any earlier adapter before a new one is built over categories.
        this.gallery.setAdapter(null);
        adapter = new PublicGalleryTagAdapter(this, this, 0, categories);

        this.gallery.setAdapter(adapter);
        this.gallery.setAdapter(adapter);
        this.gallery.setClickable(true);

        this.gallery.setSpacing(10);
        
        this.gallery.setOnItemClickListener(new CategoryItemClickListener(this));
    }

  /**
   * Any sortField value other than the two known ones leaves both tab backgrounds as they are.
   */
  final void updateTabColors() {
	if (sortField == "stat_rates") {
		findViewById(2131428309).setBackgroundColor(Color.parseColor("#77000000"));
		findViewById(2131428311).setBackgroundColor(Color.TRANSPARENT);
	} else if(sortField == "published_at"){
		findViewById(2131428309).setBackgroundColor(Color.TRANSPARENT);
		findViewById(2131428311).setBackgroundColor(Color.parseColor("#77000000"));
	}
}
    
  /**
   * Resets paging for the chosen position. Position 0 posts LoadAllRunnable and leaves category
   * unchanged; any other position sets category to the gallery's item at that position, cast to
   * String, and posts LoadCategoryRunnable.
   */
  void loadPage(int position) {
        if (busy) {
            return;
        }
        if (currentPage != position) {
            currentPage = position;
        }
        pageOffset = 0;
        hasMore = currentPage >= categoryCount;
        DelayUtils.delay(getApplicationContext(), 10);
        if (currentPage == 0) {
            runOnUiThread(new LoadAllRunnable(this));
        } else {
            category = (String) gallery.getItemAtPosition(position);
            needsReload = false;
            runOnUiThread(new LoadCategoryRunnable(this));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // onPostCreate runs after onCreate and onStart have finished, so the first load is posted
        // once views and listeners exist.
        runOnUiThread(new InitialLoadRunnable(this));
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
        // IDs match onOptionsItemSelected: 0 sign-in, 3 preferences, 1 terms, 2 privacy.
        MenuItem menuItem = menu.add(Menu.NONE, 0, 0, getResources().getString(2131296455));
        menuItem.setIcon(2130838180);
        menuItem = menu.add(Menu.FIRST, 3, 0, getResources().getString(2131296458));
        menuItem.setIcon(android.R.drawable.ic_menu_manage);
        menuItem = menu.add(Menu.FIRST, 1, 0, getResources().getString(2131296456));
        menuItem.setIcon(2130838183);
        menuItem = menu.add(Menu.FIRST, 2, 0, getResources().getString(2131296457));
        menuItem.setIcon(2130838179);
    }

    /* Handles item selections */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // Sign-in comes back under request code 1005, handled in onActivityResult.
                CacheTagger.startSignIn(this, 1005, false);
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
                // Request code 1000: the gallery refreshes whether preferences return OK or
                // canceled.
                startActivityForResult(intent, 1000);
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This switch handles only RESULT_CANCELED and RESULT_OK; the custom result codes for
        // request 4539 are checked after it.
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                if (requestCode == 1000) {
                    runOnUiThread(new PreferencesRefreshRunnable(this));
                }
                break;
            case Activity.RESULT_OK:
                if (requestCode == 4540) {
                    if (data != null) {
                        String path = data.getExtras().getString("path");
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            // The launch intent itself is retargeted at GalleryUploadActivity, so
                            // its existing extras, such as fromPicsin, travel along with the
                            // camera category and path.
                            pendingIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            pendingIntent.setClass(this, GalleryUploadActivity.class);
                            pendingIntent.putExtra("picsInGalleryCategory", "camera");
                            pendingIntent.putExtra("path", path);
                            startActivity(pendingIntent);
                        } else {
                            AppLog.info(AppLog.LOG_TAG, "Network error occurred");
                            runOnUiThread(new NetworkErrorRunnable(this));
                        }
                    }
                }
                if (requestCode == 4541) {
                    // Hands the path back to the caller inside the original launch intent and
                    // closes this screen.
                    this.pendingIntent.putExtra("path", data.getExtras().getString("path"));
                    setResult(Activity.RESULT_OK, this.pendingIntent);
                    finish();
                }
                if (requestCode == 1000) {
                    runOnUiThread(new PreferencesRefreshRunnable(this));
                }
                if(requestCode == 1003 || requestCode == 1004){
					// Caching the session user under "userKey" lets fetchCurrentUser pick it up
					// later.
					User u = SessionManager.getInstance().getUser();
					SessionManager.getInstance().getCatalogCache().put("userKey", u);
                	new UserRefreshThread(this).start();
					
                }
                // Only when a search was running and the user is still unregistered;
                // reloadIfLoggedIn then fails isLoginValid, which starts login again under request
                // 1003.
                if (requestCode == 1005 && searching 
                		&& !SessionManager.getInstance().getUser().isRegistered()) {
                	ToastUtils.showToast(this, getString(2131296888));
                	progressDialog.setOnCancelListener(new ProgressCancelListener(this));
                    DialogUtils.showProgressDialog(this, progressDialog);
                	reloadIfLoggedIn();
                }
                break;
            default:
                break;
        }

        // Result 4539 from request 4539 closes this activity; result 4540 resets paging and posts
        // PageReloadRunnable.
        if (requestCode == 4539) {
            if (resultCode == 4539) {
                finish();
            }
        }
        if (requestCode == 4539) {
            if (resultCode == 4540) {
                pageOffset = 0;
                hasMore = currentPage >= categoryCount;
                needsReload = false;
                runOnUiThread(new PageReloadRunnable(this));
            }
        }
    }


    @Override
    protected void onDestroy() {
        if (webView != null) {
            CacheTagger.releaseWebView(webView);
        }
        super.onDestroy();
        DelayUtils.delay(getApplicationContext(), 10);
    }
}
