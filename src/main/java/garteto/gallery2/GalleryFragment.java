/*
 * Drives a gallery screen in which a horizontal Gallery strip picks an entry and a WebView loads
 * one of two bundled asset pages, which can call back through a GalleryJsBridge exposed to
 * JavaScript as "obj". The screen has two modes kept in viewMode: 0 browses public tags (tags,
 * ItemAdapter, tagPosition) and 1 browses the signed-in user's albums (userItems, ItemListAdapter,
 * tagsPosition). Selection, sort and search changes first update shared fields such as sortOrder,
 * sortField, pageIndex and hasMorePages, then post a small Runnable to the UI thread that reloads
 * the page and refreshes the adapter. onCreateView depends on activity and the column metrics that
 * onCreate sets, and the fragment lifecycle runs onCreate first.
 */
package garteto.gallery2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Iterator;

import com.taldetor.android.AppLog;

import garteto.callback.ActivityCallback;
import garteto.navigation.CacheTagger;
import garteto.errors.ApiException;
import garteto.util.AppConfig;
import garteto.util.DelayUtils;
import garteto.util.ImageSelectionListener;
import garteto.util.ToastUtils;
import garteto.api.FollowUserController;
import garteto.api.SessionManager;
import garteto.gallery.GalleryApi;
import garteto.social.Album;
import garteto.social.UserProfile;

import org.json.JSONArray;

public class GalleryFragment extends Fragment implements ActivityCallback
{
  /**
   * Prefix for AppLog messages; the trailing " - " separates it from the message text.
   */
  public static final String TAG = GalleryFragment.class.getSimpleName() + " - ";
  WebView webView = null;
  Gallery gallery = null;
  /**
   * Stays -1 until onCreateView sets it to the size of tags right after "All" is added, which is
   * 1. Later, "position >= tagCount" is false only at index 0, so hasMorePages is false for "All"
   * and true for every category.
   */
  int tagCount = -1;
  /**
   * Raw list of tag names used by ItemAdapter. Index 0 is "All", then the category names, then any
   * search terms that TagSearchUpdate appends; NextItemClick uses its size as the upper bound.
   */
  ArrayList tags = new ArrayList();
  ItemAdapter itemsAdapter = null;
  String searchText = "";
  /**
   * Holds either "stat_rates" or "published_at"; updateSortButtons chooses which button to
   * highlight from it.
   */
  String sortField = "stat_rates";
  boolean hasMorePages = false;
  boolean loadPending = false;
  /**
   * Set to "popular", "recent", a selected tag name or the search text, depending on which path
   * ran last.
   */
  String sortOrder = "popular";
  Intent launchIntent = null;
  String pageSize = "5";
  private int columnCount = 3;
  private double spacingWidth = 3.1D;
  double itemWidth = 60.0D;
  /**
   * Index of the selected entry in tags while viewMode is 0.
   */
  int tagPosition = 0;
  /**
   * Reset to 0 by each new tag selection and each sort change.
   */
  int pageIndex = 0;
  /**
   * While true, loadTagAt, loadItemsAt and scrollToStart return without doing anything.
   */
  boolean busy = false;
  boolean fromViewer = false;
  Activity activity;
  private final String itemsUrl = "file:///android_asset/items_fragment.html";
  private final String itemsByTagUrl = "file:///android_asset/items_by_tag_fragment.html";
  ViewFlipper viewFlipper = null;
  ProgressDialog progressDialog;
  View rootView = null;
  boolean fromPicsin = false;
  String lastQuery = "";
  SharedPreferences prefs;
  /**
   * Replaced with a fresh empty array by resetItems when the fragment is created and on each sort
   * change.
   */
  JSONArray jsonItems = new JSONArray();
  private final int initialValue = 0;
  /**
   * LogoutConfirmClick calls sendFollowRequest on this after it shows the progress dialog.
   */
  FollowUserController userApi = new FollowUserController(new LoginCallback(this));
  /**
   * Null until the first album load. After a load, index 0 is a synthetic "All" album followed by
   * the user's albums.
   */
  ArrayList userItems = null;
  ItemListAdapter tagsAdapter = null;
  /**
   * Set by loadUserTags when there is no user or the fetch throws; showTagItems then fetches again
   * on its next call.
   */
  boolean loadFailed = false;
  /**
   * Index of the selected entry in userItems while viewMode is 1.
   */
  int tagsPosition = 0;
  String selectedTag = "All";
  ImageSelectionListener imageListener;
  /**
   * 0 means public tags and 1 means user albums; refresh, refreshItems and scrollToStart branch on
   * it.
   */
  int viewMode = 0;
  String baseUrl = "";
  boolean fullSize = true;
  String tag = null;
  boolean darkTheme = false;

  /**
   * Derives the grid layout from the screen width in pixels. A 1080 px screen gives columnCount
   * 1080/120 = 9 (integer division), spacing 13.1 and itemWidth (1080-13.1)/9 ≈ 118.5. A 480 px
   * screen keeps 3 columns with spacing 13.1, giving ≈155.6. The 450 check comes after the 320
   * check so that the larger spacing wins on wide screens.
   */
  private void computeColumns()
  {
    DisplayMetrics metrics = new DisplayMetrics();
    this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int i = metrics.widthPixels;
    if (i > 500)
      this.columnCount = (i / 120);
    if (i > 320)
      this.spacingWidth = 3.1D;
    if (i > 450)
      this.spacingWidth = 13.1D;
    this.itemWidth = ((i - this.spacingWidth) / this.columnCount);
  }

  /**
   * Item ids must match the switch in onOptionsItemSelected. When fromViewer is set, only id 0 is
   * added, and it opens the logout dialog. Otherwise ids 1 to 4 are added (sign-in, then settings,
   * terms and privacy in group 1).
   */
  private void addMenuItems(Menu menu)
  {
    if (this.fromViewer) {
      menu.add(0, 0, 0, getResources().getString(2131296323));
      return;
    } else {
      MenuItem signInItem = menu.add(0, 1, 0, getResources().getString(2131296455));
      signInItem.setIcon(2130838180);
      menu.add(1, 4, 0, getResources().getString(2131296458)).setIcon(android.R.drawable.ic_menu_manage);
      MenuItem termsItem = menu.add(1, 2, 0, getResources().getString(2131296456));
      termsItem.setIcon(2130838183);
      MenuItem privacyItem = menu.add(1, 3, 0, getResources().getString(2131296457));
      privacyItem.setIcon(2130838179);
    }
  }

  /**
   * Returns true only when the user is registered, the username does not start with "player_", and
   * the tracker JSON has terms_agreed set to true. Each failure starts the matching screen for a
   * result (1004 for the name edit and terms, 1003 for login) and returns false.
   */
  private boolean checkLogin()
  {
    if (SessionManager.getInstance().getUser().isRegistered()) {
      if (SessionManager.getInstance().getUser().getUsername().startsWith("player_")) {
        AppLog.debug(TAG, "User Login name is invalid!");
        CacheTagger.startLoginNameEdit(this.activity.getIntent(), this.activity, Integer.valueOf(1004));
        return false;
      }

      // optBoolean gives false when the key is absent, so a missing flag counts as not agreed.
      if (!SessionManager.getInstance().getTracker().getJson().optBoolean("terms_agreed")) {
        AppLog.debug(TAG, "User Login name is invalid!");
        CacheTagger.startTermsOfService(this.activity.getIntent(), this.activity, Integer.valueOf(1004));
        return false;
      }

      return true;
    }

    AppLog.debug(TAG, "User is not registered!");
    CacheTagger.openLogin(this.activity.getIntent(), this.activity, Integer.valueOf(1003), this.activity.getClass().getName());

    return false;
  }

  /**
   * Handles an album selection in mode 1. Position 0, the synthetic "All" album, loads the plain
   * items page through PopularPageUpdate. Any other position stores its gallery item as
   * selectedTag and reloads the by-tag page through TagPageReload.
   */
  private void loadTagAt(int position)
  {
    if (this.busy)
      return;
    if (this.tagsPosition != position)
      this.tagsPosition = position;
    DelayUtils.delay(this.activity.getApplicationContext(), 10L);
    if (this.tagsPosition == 0) {
      this.activity.runOnUiThread(new PopularPageUpdate(this));
      return;
    }

    this.selectedTag = ((String)this.gallery.getItemAtPosition(position));
    this.activity.runOnUiThread(new TagPageReload(this));
  }

  /**
   * Handles a tag selection in mode 0 and restarts paging at page 0. Position 0 reloads the "All"
   * page through ItemsReload. Any other position sets sortOrder to that tag's name, which
   * overwrites "popular" or "recent", clears loadPending and posts TagPageUpdate.
   */
  void loadItemsAt(int position)
  {
    if (this.busy)
      return;
    if (this.tagPosition != position)
      this.tagPosition = position;
    this.pageIndex = 0;
    this.hasMorePages = (position >= this.tagCount);
    DelayUtils.delay(this.activity.getApplicationContext(), 10L);
    if (this.tagPosition == 0) {
      this.activity.runOnUiThread(new ItemsReload(this));
      return;
    }
    this.sortOrder = ((String)this.gallery.getItemAtPosition(position));
    this.loadPending = false;
    this.activity.runOnUiThread(new TagPageUpdate(this));
  }

  /**
   * Rebuilds userItems from the current user's profile and puts a summary entry first. Two albums
   * with 4 and 7 pictures give [All(11), album1, album2]. Any exception, or a null user, leaves
   * loadFailed set to true.
   */
  private void loadUserTags()
  {
    this.loadFailed = false;
    try {
      if (SessionManager.getInstance().getUser() != null) {
        UserProfile profile = GalleryApi.getUser(SessionManager.getInstance().getUser().getId());
        // The existing list is cleared and refilled rather than replaced whenever one exists.
        if (this.userItems == null) {
          this.userItems = new ArrayList();
        } else {
          this.userItems.clear();
        }

        int i = 0;
        for (Iterator iterator = profile.getAlbums().iterator(); iterator.hasNext(); ) {
          Album album = (Album)iterator.next();
          i += album.getPicCount();
        }
        Album allAlbum = new Album();
        allAlbum.setTitle("All");
        allAlbum.setPicCount(i);
        this.userItems.add(allAlbum);
        // Adding at index size() appends, so the user's albums follow the synthetic "All" entry.
        this.userItems.addAll(this.userItems.size(), profile.getAlbums());
      } else {
        this.loadFailed = true;
      }
    } catch (ApiException e) {
      e.printStackTrace();
      this.loadFailed = true;
    } catch (Exception e) {
      e.printStackTrace();
      this.loadFailed = true;
    }
  }

  private void resetItems()
  {
    this.jsonItems = null;
    this.jsonItems = new JSONArray();
  }

  /**
   * Opens the preferences lazily under "sinPref_" plus the short app-name string. Mode 0 is
   * Context.MODE_PRIVATE.
   */
  final SharedPreferences getPrefs() {
    if (this.prefs == null) {
      this.prefs = this.activity.getSharedPreferences("sinPref_" + this.activity.getString(AppConfig.getResourceId(this.activity.getApplicationContext(), "app_name_short")), 0);
    }

    return this.prefs;
  }

  /**
   * Only an exactly empty query is rejected with a toast; a query made only of spaces goes on to
   * TagSearchUpdate.
   */
  private void searchTag(String query)
  {
    if (query.equals(""))
    {
      ToastUtils.showToast(this.activity, getString(2131296336));
    }
    else
    {
      this.searchText = query;
      this.activity.runOnUiThread(new TagSearchUpdate(this));
    }
  }

  /**
   * Switches to album mode (viewMode 1) only after checkLogin passes; albums are fetched on first
   * use or after a failed fetch.
   */
  public void showTagItems() {
    if (!checkLogin())
      return;
    ((TextView)this.rootView.findViewById(2131428277)).setText(this.activity.getString(2131296653));

    this.viewMode = 1;

    if (this.gallery == null) {
      this.gallery = ((Gallery)this.rootView.findViewById(2131428281));
    }
    // Albums are fetched the first time and again after a failure. Dropping tagsAdapter makes the
    // code below rebuild it around the new list.
    if (this.userItems == null || this.loadFailed) {
      this.tagsAdapter = null;
      loadUserTags();
    }

    if (this.loadFailed)
    {
      // On failure the strip shows an empty adapter, but the by-tag page still loads.
      this.tagsAdapter = new ItemListAdapter(this, this.activity, 0, new ArrayList());
      this.gallery.setAdapter(this.tagsAdapter);
      this.webView.loadUrl("file:///android_asset/items_by_tag_fragment.html");
    }
    else
    {
      if (this.tagsAdapter == null) {
        this.tagsAdapter = new ItemListAdapter(this, this.activity, 0, this.userItems);
      }
      this.gallery.setAdapter(null);
      this.gallery.setAdapter(this.tagsAdapter);
      this.gallery.setClickable(true);
      this.gallery.setSpacing(10);
      this.gallery.setSelection(this.userItems.size() / 2, true);
      // Rebinds the item-click handler and the next/previous buttons to their album versions.
      // NextTagClick checks its bound against userItems rather than tags.
      this.gallery.setOnItemClickListener(new TagSelectListener(this));
      this.rootView.findViewById(2131428279).setOnClickListener(new NextTagClick(this));
      this.rootView.findViewById(2131428280).setOnClickListener(new PreviousTagClick(this));
      this.webView.loadUrl("file:///android_asset/items_by_tag_fragment.html");

      // This second setSelection call decides the final selection, so the remembered album index
      // wins over the middle position set above.
      this.gallery.setSelection(this.tagsPosition, true);
    }
  }

  /**
   * The host activity must implement ImageSelectionListener; if it does not, attaching fails with
   * a ClassCastException that names the activity.
   */
  public void onAttach(Activity hostActivity)
  {
    super.onAttach(hostActivity);
    try {
      this.imageListener = ((ImageSelectionListener)hostActivity);
    } catch (ClassCastException e) {
      throw new ClassCastException(hostActivity.toString() + " must implement OnImageSelectedListener");
    }
  }

  /**
   * Handles the ids created by addMenuItems. Sign-in uses request code 1005 and content settings
   * uses 1000. It returns true for every id, including ones with no matching case.
   */
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId()) {
    case 1:
      CacheTagger.startSignIn(this.activity, Integer.valueOf(1005), false);
      break;
    case 2:
      CacheTagger.openTerms(this.activity);
      break;
    case 3:
      CacheTagger.openPrivacy(this.activity);
      break;
    case 4:
      Intent intent = new Intent();
      intent.setClassName(this.activity.getPackageName(), "com.taldetor.android.preference.ContentPreferencesActivity");
      this.activity.startActivityForResult(intent, 1000);
      break;
    case 0:
      showLogoutDialog();
    }

    return true;
  }

  /**
   * Reads the launch extras, and hasExtra keeps both flags at false when an extra is absent. It
   * then starts PreferencesLoader and resets items. computeColumns must come after activity is
   * assigned, because it reads the window through activity.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    this.activity = getActivity();
    this.launchIntent = this.activity.getIntent();
    if (this.launchIntent.hasExtra("fromPicsin")) {
      this.fromPicsin = this.launchIntent.getBooleanExtra("fromPicsin", false);
    }
    if (this.launchIntent.hasExtra("fromViewer")) {
      this.fromViewer = this.launchIntent.getBooleanExtra("fromViewer", false);
    }
    PreferencesLoader preferencesLoader = new PreferencesLoader(this);
    preferencesLoader.start();
    setHasOptionsMenu(true);
    resetItems();
    computeColumns();
  }

  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    super.onCreateOptionsMenu(menu, inflater);
    addMenuItems(menu);
  }

  /**
   * Inflation is tried twice: after any exception it runs System.gc() and inflates again, and a
   * second failure propagates.
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    try
    {
      this.rootView = inflater.inflate(2130903207, container, false);
    } catch (Exception e) {
      System.gc();
      this.rootView = inflater.inflate(2130903207, container, false);
    }

    DelayUtils.delay(this.activity.getApplicationContext(), 10L);
    this.progressDialog = new ProgressDialog(this.activity);
    this.progressDialog.setCancelable(true);
    this.progressDialog.setMessage(getString(2131296259));
    DelayUtils.delay(this.activity.getApplicationContext(), 10L);
    WebViewDatabase.getInstance(this.activity.getApplicationContext());

      try {
        // 8 and 0 are View.GONE and View.VISIBLE, so fromPicsin shows one of these two controls
        // and hides the other.
        this.rootView.findViewById(2131428310).setVisibility(this.fromPicsin ? 8 : 0);
        this.rootView.findViewById(2131428276).setVisibility(this.fromPicsin ? 0 : 8);
        if (SessionManager.getInstance().getUser().isRegistered())
          ((TextView)this.rootView.findViewById(2131428277)).setText(this.activity.getString(2131296653));
        else {
          ((TextView)this.rootView.findViewById(2131428277)).setText(this.activity.getString(2131296344));
        }
        this.rootView.findViewById(2131428310).setOnClickListener(new PublicModeClickListener(this));

        this.rootView.findViewById(2131428308).setOnClickListener(new PublicModeRefreshListener(this));

        this.viewFlipper = ((ViewFlipper)this.rootView.findViewById(2131428307));

        this.rootView.findViewById(2131428312).setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            GalleryFragment.this.viewFlipper.setDisplayedChild(0);
          }
        });
        this.rootView.findViewById(2131428312).setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            GalleryFragment.this.viewFlipper.setDisplayedChild(1);
          }
        });
        this.rootView.findViewById(2131428315).setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            GalleryFragment.this.viewFlipper.setDisplayedChild(0);
            GalleryFragment.this.submitSearch();
          }
        });
        this.rootView.findViewById(2131428276).setOnClickListener(new UserModeClickListener(this));

        if (!this.fromPicsin) {
          // The semi-transparent black background marks the popular button as selected, which
          // matches the initial sortField "stat_rates" and the highlight used by
          // updateSortButtons.
          this.rootView.findViewById(2131428309).setBackgroundColor(Color.parseColor("#77000000"));
          this.rootView.findViewById(2131428311).setBackgroundColor(0);
        }

        this.webView = ((WebView)this.rootView.findViewById(2131428282));
        // JavaScript must be enabled for the asset page to reach the bridge registered on the next
        // line.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new GalleryJsBridge(this), "obj");
        this.webView.setClickable(true);
        this.webView.setInitialScale(100);
        this.webView.setScrollBarStyle(33554432);
        // History, form data and the cache are cleared, and LOAD_NO_CACHE is set, so each loadUrl
        // fetches the asset page again instead of reusing a cached copy.
        this.webView.clearHistory();
        this.webView.clearFormData();
        this.webView.clearCache(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        this.gallery = ((Gallery)this.rootView.findViewById(2131428281));
        this.tags.add("All");
        // tagCount is taken before the categories are appended, so it stays 1 however many
        // categories follow.
        this.tagCount = this.tags.size();
        // tagNames comes from ActivityCallback
        for (int i = 0; i < CATEGORY_NAMES.length; i++) {
          this.tags.add(CATEGORY_NAMES[i]);
        }
        setupPopularGallery();
      } catch (RuntimeException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }

    // Albums are preloaded only for a registered user when the user-mode control is visible, which
    // happens when fromPicsin is set.
    if ((SessionManager.getInstance().getUser().isRegistered()) && (this.rootView.findViewById(2131428276).getVisibility() == 0)) {
      loadUserTags();
    }

    ((ImageSelectionListener)this.activity).dismissProgressDialog();
    if (this.fromViewer)
      scrollToStart();
    // The openUserPhotos extra switches straight to album mode. The helper thread then removes the
    // extra, so a later onCreateView on the same intent does not switch again.
    if (getActivity().getIntent().getBooleanExtra("openUserPhotos", false)) {
      this.activity.runOnUiThread(new Runnable() {
        public void run() {
          GalleryFragment.this.showTagItems();
        }
      });
      new Thread() {
        public void run() {
          // The thread sleeps 500 ms, removes the extra and returns. It tries again, up to 6 times
          // in total, only when the sleep or the removal throws.
          for (int i = 0; i < 6; i++) {
            try {
              sleep(500L);
              GalleryFragment.this.activity.getIntent().removeExtra("openUserPhotos");
              return;
            } catch (Exception e) {
              e.printStackTrace(); }
          }
        }
      }
      .start();
    }
    return this.rootView;
  }

  /**
   * Calls WebView.freeMemory through reflection and ignores any failure, such as the method being
   * absent, before passing the event on.
   */
  public void onLowMemory()
  {
    try
    {
      Class.forName("android.webkit.WebView").getMethod("freeMemory", new Class[0]).invoke(this.webView, new Object[0]);
    }
    catch (Exception e) {
    }
    super.onLowMemory();
  }

  public void onPrepareOptionsMenu(Menu menu)
  {
    // The menu is cleared before it is rebuilt, so items from onCreateOptionsMenu are not added a
    // second time.
    menu.clear();
    addMenuItems(menu);
    super.onPrepareOptionsMenu(menu);
  }

  /**
   * When the enable_recent_photos_key preference (true by default) is off, or fromPicsin is set,
   * the recent control is hidden and sorting is forced back to popular. A reload happens only when
   * reload is true and fromPicsin is false, and it dispatches by viewMode to the current tag or
   * album.
   */
  public void refreshItems(boolean reload)
  {
    if ((!getPrefs().getBoolean("enable_recent_photos_key", true)) || (this.fromPicsin)) {
      this.rootView.findViewById(2131428310).setVisibility(View.GONE);
      this.sortField = "stat_rates";
    }
    else {
      this.rootView.findViewById(2131428310).setVisibility(View.VISIBLE);
    }
    if ((reload) && (!this.fromPicsin))
      switch (this.viewMode)
      {
      case 0:
        loadItemsAt(this.tagPosition);
        break;
      case 1:
        loadTagAt(this.tagsPosition);
      }
  }

  /**
   * Puts the strip into tag mode. The ItemAdapter over tags is created once and reused, and the
   * click and next/previous handlers are bound to their tag versions.
   */
  final void setupPopularGallery()
  {
    this.viewMode = 0;

    if (this.itemsAdapter == null) {
      this.itemsAdapter = new ItemAdapter(this, this.activity, 0, this.tags);
    }
    this.gallery.setAdapter(null);
    this.gallery.setAdapter(this.itemsAdapter);
    this.gallery.setClickable(true);
    this.gallery.setSpacing(10);
    this.gallery.setOnItemClickListener(new ItemSelectListener(this));
    this.rootView.findViewById(2131428279).setOnClickListener(new NextItemClick(this));
    this.rootView.findViewById(2131428280).setOnClickListener(new PreviousItemClick(this));
  }

  /**
   * PopularLoader calls this from a background thread, so UI work is posted. At position 0 it
   * posts PopularRefresh. At any other position, loadItemsAt sets sortOrder to the tag name, which
   * replaces "popular".
   */
  public void sortByPopularity()
  {
    DelayUtils.delay(this.activity.getApplicationContext(), 10L);
    this.sortField = "stat_rates";
    this.pageIndex = 0;
    this.hasMorePages = (this.tagPosition >= this.tagCount);
    this.sortOrder = "popular";
    resetItems();
    if (this.tagPosition == 0)
      this.activity.runOnUiThread(new PopularRefresh(this));
    else
      loadItemsAt(this.tagPosition);
  }

  /**
   * Same flow as sortByPublished's counterpart sortByPopularity, but with "published_at" and
   * "recent". At a tag position other than 0, loadItemsAt replaces sortOrder with the tag name.
   */
  public void sortByPublished()
  {
    DelayUtils.delay(this.activity.getApplicationContext(), 10L);
    this.sortField = "published_at";
    this.pageIndex = 0;
    this.hasMorePages = (this.tagPosition >= this.tagCount);
    this.sortOrder = "recent";
    resetItems();
    if (this.tagPosition == 0)
      this.activity.runOnUiThread(new RecentRefresh(this));
    else
      loadItemsAt(this.tagPosition);
  }

  /**
   * Hides the soft keyboard with flag 2 (HIDE_NOT_ALWAYS). If getCurrentFocus returns null, the
   * exception is swallowed and the search still runs.
   */
  final void submitSearch()
  {
    DelayUtils.delay(this.activity.getApplicationContext(), 10L);
    try {
      ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 2);
    }
    catch (Exception e) {
    }
    String query = ((EditText)this.rootView.findViewById(2131428314)).getText().toString();
    this.viewFlipper.setDisplayedChild(0);
    searchTag(query);
  }

  /**
   * A sortField of "stat_rates" highlights the first button and clears the other two backgrounds.
   * "published_at" highlights the second button. Any other value leaves all colors unchanged.
   */
  public void updateSortButtons()
  {
    if (this.sortField == "stat_rates") {
      this.rootView.findViewById(2131428309).setBackgroundColor(Color.parseColor("#77000000"));
      this.rootView.findViewById(2131428311).setBackgroundColor(0);
      this.rootView.findViewById(2131428277).setBackgroundColor(0);
    } else if (this.sortField == "published_at") {
      this.rootView.findViewById(2131428309).setBackgroundColor(0);
      this.rootView.findViewById(2131428311).setBackgroundColor(Color.parseColor("#77000000"));
    }
  }

  /**
   * Returns the current mode to its first entry. activity can still be null before onCreate, so
   * getActivity is tried, and when that is null too nothing happens. Mode 0 posts PopularReset;
   * mode 1 resets tagsPosition to 0 and reloads the by-tag page.
   */
  public void scrollToStart()
  {
    if (this.busy) {
      return;
    }

    if (this.activity == null) {
      this.activity = getActivity();
    }

    if (this.activity != null)
      switch (this.viewMode) {
      case 0:
        this.activity.runOnUiThread(new PopularReset(this));
        break;
      case 1:
        this.tagsPosition = 0;
        if (this.selectedTag == null) this.selectedTag = "";
        this.activity.runOnUiThread(new TagWebReload(this));
      }
  }

  /**
   * Reloads what the current mode shows: the user's albums in mode 1, otherwise the tag page.
   */
  public void refresh()
  {
    if (this.viewMode == 1)
      showTagItems();
    else
      refreshItems(true);
  }

  /**
   * A cancelable confirmation: the positive button runs LogoutConfirmClick and the negative button
   * runs CancelDialogClick.
   */
  private void showLogoutDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setMessage(2131296484).setCancelable(true)
      .setPositiveButton(2131296470, new LogoutConfirmClick(this))
      .setNegativeButton(2131296471, new CancelDialogClick(this));
    AlertDialog dialog = builder.create();

    dialog.show();
  }
}
