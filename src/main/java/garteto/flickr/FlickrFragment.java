/*
 * Hosts the Flickr screen: it reads API credentials and a method from the activity intent and
 * checks a saved token off the UI thread. It then uploads a file, loads photos into a WebView
 * grid, opens the public gallery, or runs sign-in in the same WebView. The grid is plain HTML
 * built by buildPlaceholderGrid and buildPhotosHtml, and each cell calls back through the "obj"
 * bridge with its index into photos. Worker threads and helper runnables read its package-private
 * fields, so onCreate must have set the credentials and cell sizes before any of them run.
 */
package garteto.flickr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aetrion.flickr.FlickrException;
import com.aetrion.flickr.REST;
import com.aetrion.flickr.auth.Auth;
import com.aetrion.flickr.auth.AuthInterface;
import com.aetrion.flickr.auth.Permission;
import com.taldetor.android.flickr.FlickrPhoto;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import garteto.util.DialogUtils;
import garteto.util.ImageSelectionListener;
import garteto.util.NetworkUtils;

import org.xml.sax.SAXException;

public class FlickrFragment extends EmptyFragment {
    public static final String TAG = FlickrFragment.class.getSimpleName();
    Activity activity;
    Auth auth = null;
    public AuthInterface authInterface = null;
    ImageView imageView;
    /**
     * Width and height in pixels of one square grid cell, set in onCreate from the screen width.
     */
    private double cellSize;
    private int columns;
    /**
     * For the "uploadPhoto" method this holds the file path from the "fUploadedImgUrl" extra;
     * PhotoUploadThread opens it as a File.
     */
    String currentTag = "";
    GalleryFragment photoListFragment = null;
    String apiKey = "";
    String apiSecret = "";
    private final int menuItemId = 1001;
    ProgressDialog progressDialog = null;
    /**
     * Frob from the latest sign-in start; it is built into the authentication URL.
     */
    private String frob = null;
    String gridHtml = "";
    ImageSelectionListener listener;
    String photosHtml = "";
    public String method = "";
    /**
     * Raw list of FlickrPhoto items; buildPhotosHtml and the bridge cast each element, and a
     * cell's index is its position in this list.
     */
    ArrayList photos = null;
    private boolean isLoaded = false;
    private boolean startPublicPhotos = false;
    private int screenHeight;
    /**
     * Pixels taken off the screen width before it is split into columns.
     */
    private double spacing = 10.0d;
    TextView titleView;
    View rootView = null;

    private String pendingText = "";
    WebView webView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        this.activity = getActivity();
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setIndeterminate(true);
        Intent intent = this.activity.getIntent();
        if (intent.hasExtra("fApiKey")) {
            this.apiKey = intent.getStringExtra("fApiKey");
            Log.i(TAG, "onCreate() - flickrApiKey: " + this.apiKey);
        }
        // Every missing required extra ends in IllegalStateException: without "fApiSecret" the
        // last throw is reached, without "method" the one before it, and "uploadPhoto" without a
        // file path throws at once. Only the API key is optional and then stays empty.
        if (intent.hasExtra("fApiSecret")) {
            this.apiSecret = intent.getStringExtra("fApiSecret");
            Log.i(TAG, "onCreate() - flickrApiSecret received");
            if (intent.hasExtra("method")) {
                this.method = intent.getStringExtra("method");
                Log.i(TAG, "onCreate() - method: " + this.method);
                if (intent.hasExtra("start_public_photos")) {
                    this.startPublicPhotos = intent.getBooleanExtra("start_public_photos", false);
                }
                if ("uploadPhoto".equals(this.method)) {
                    if (intent.hasExtra("fUploadedImgUrl")) {
                        this.currentTag = intent.getStringExtra("fUploadedImgUrl");
                        Log.i(TAG, "onCreate() - flickrUploadedImgUrl: " + this.currentTag);
                    } else {
                        throw new IllegalStateException();
                    }
                }
                // Grid layout from the screen width: 3 columns up to 500 px, otherwise one column
                // per 120 px, and spacing 10.1 above 320 px. For 720 px that gives 6 columns and a
                // cell of (720 - 10.1) / 6 = 118.3 px; for 480 px, 3 columns of 156.6 px.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int i = displayMetrics.widthPixels;
                this.screenHeight = displayMetrics.heightPixels;
                this.columns = 3;
                if (i > 500) {
                    this.columns = i / 120;
                }
                if (i > 320) {
                    this.spacing = 10.1d;
                }
                this.cellSize = ((double) i) - this.spacing;
                this.cellSize /= (double) this.columns;
                // A complete set of extras returns here; the two throws below are reached only
                // when an extra is missing.
                return;
            }
            throw new IllegalStateException();
        }
        throw new IllegalStateException();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        DialogUtils.showProgressDialog(getActivity(), this.progressDialog);
        this.rootView = layoutInflater.inflate(2130903106, null);
        this.webView = (WebView) this.rootView.findViewById(2131427739);
        // JavaScript must be on because each grid cell's onclick calls obj.myAction(index), which
        // lands in PhotoSelectJsBridge.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new PhotoSelectJsBridge(this), "obj");
        this.webView.setClickable(true);
        this.webView.setFocusable(true);
        this.webView.setInitialScale(100);
        this.webView.setScrollBarStyle(33554432);
        this.webView.clearHistory();
        this.webView.clearFormData();
        this.webView.clearCache(true);
        this.webView.setFocusableInTouchMode(true);
        this.webView.requestFocus();
        this.webView.setSelected(true);
        // History, form data and cache are cleared and caching is turned off so pages are always
        // fetched again, not served from an earlier load.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.rootView.requestFocus();
        this.webView.setOnClickListener(new WebViewClickListener(this));
        this.titleView = (TextView) this.rootView.findViewById(2131427738);
        this.imageView = (ImageView) this.rootView.findViewById(2131427736);
        ((RelativeLayout) this.rootView.findViewById(2131427747)).setOnClickListener(new RefreshClickListener(this));
        ((RelativeLayout) this.rootView.findViewById(2131427744)).setOnClickListener(new ClearClickListener(this));
        // Runs after rootView is set, because both this and startAuthentication change views under
        // it. The token check goes over the network, so it runs off the UI thread.
        new Thread() {
            public void run() {
                checkAuthentication();
            }
        }.start();
        ((ImageSelectionListener) getActivity()).dismissProgressDialog();
        return this.rootView;
    }

    /**
     * Shows a dialog that can only be closed by its buttons, which hand off to LogoutClickListener
     * and DialogCancelListener.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(getString(2131296573)).setCancelable(false).setPositiveButton(2131296925, new LogoutClickListener(this)).setNegativeButton(2131296926, new DialogCancelListener(this));
        builder.create().show();
    }

    /**
     * Replaces the content container with a new GalleryFragment and does nothing without a
     * network. With z true the swap goes on the back stack so Back returns here;
     * checkAuthentication passes false on the public-photos path.
     */
    public void showPhotoList(boolean z) {
        if (NetworkUtils.isNetworkAvailable(this.activity)) {
            GalleryFragment galleryFragment = new GalleryFragment();
            FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
            if (z) {
                beginTransaction.addToBackStack(null);
            }
            beginTransaction.replace(2131427749, galleryFragment);
            beginTransaction.commit();
        }
    }

    /**
     * Both onCreateOptionsMenu and onPrepareOptionsMenu call this, so the menu is cleared first to
     * keep the item with id 1001 from being added twice.
     */
    private void addMenuItems(Menu menu) {
        menu.clear();
        menu.add(0, 1001, 0, getResources().getString(2131296323));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        addMenuItems(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        addMenuItems(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // 1001 matches the id given in addMenuItems; any other item goes only to the superclass.
        if (menuItem.getItemId() == 1001) {
            showConfirmDialog();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Checks the saved token, or "-1" when none is stored. A valid token starts the upload or
     * photo load, and other method values do nothing. A FlickrException opens public photos if
     * requested, else sign-in. Other errors are only logged. Runs off the UI thread; view steps
     * are posted back to it.
     */
    public void checkAuthentication() {
        try {
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Checked because the posted step can run while rootView is still unset.
                    if (rootView != null) {
                        rootView.findViewById(2131427740).setVisibility(View.VISIBLE);
                        rootView.findViewById(2131427748).setVisibility(View.VISIBLE);
                    }
                }
            });
            // Without a stored token the string "-1" is checked; the FlickrException catch below
            // then routes to public photos or sign-in.
            String string = getActivity().getSharedPreferences("flickrPrefs", Context.MODE_PRIVATE).getString("token", "-1");
            // Rebuilt on every check and kept in a field because startAuthentication and
            // AuthWebViewClient use it afterwards for the frob and the token.
            this.authInterface = new AuthInterface(this.apiKey, this.apiSecret, new REST());
            this.auth = this.authInterface.checkToken(string);
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (method.equals("uploadPhoto")) {
                        startUpload();
                    } else if (method.equals("getPhotos")) {
                        startPhotosLoad();
                    }
                }
            });
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (ParserConfigurationException e3) {
            e3.printStackTrace();
        } catch (FlickrException e4) {
            if (this.startPublicPhotos) {
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        showPhotoList(false);
                    }
                });
            } else {
                // Called on the same worker thread, so its network calls stay off the UI thread.
                startAuthentication();
            }
        }
    }

    /**
     * Fetches a frob, builds a sign-in URL with WRITE permission and loads it in the WebView with
     * AuthWebViewClient attached, whose success redirect completes the token exchange. Needs
     * authInterface set by checkAuthentication.
     */
    private void startAuthentication() {
        try {
            Log.d(TAG, "Retrieving new token");
            // A failure to get the frob ends in the catch, and no page is loaded. The view steps
            // are posted to the UI thread.
            this.frob = this.authInterface.getFrob();
            final URL buildAuthenticationUrl = this.authInterface.buildAuthenticationUrl(Permission.WRITE, this.frob);
            Log.d(TAG, "Auth URL = " + buildAuthenticationUrl.toString());
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    // The two views that checkAuthentication made visible are hidden again while
                    // the sign-in page is shown.
                    rootView.findViewById(2131427740).setVisibility(View.GONE);
                    rootView.findViewById(2131427748).setVisibility(View.GONE);
                    WebView webView = (WebView) rootView.findViewById(2131427739);
                    webView.setWebViewClient(new AuthWebViewClient(FlickrFragment.this));
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.clearHistory();
                    webView.clearFormData();
                    webView.clearCache(true);
                    webView.setFocusable(true);
                    webView.requestFocus();
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webView.loadUrl(buildAuthenticationUrl.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a cancelable progress dialog and starts PhotoUploadThread, which needs auth from a
     * passed token check and the file path in currentTag. It touches the dialog, so it runs on the
     * UI thread as checkAuthentication arranges.
     */
    private void startUpload() {
        this.progressDialog.setMessage(getString(2131296339));
        this.progressDialog.setOnCancelListener(new DialogDismissListener(this));
        DialogUtils.showProgressDialog(this.activity, this.progressDialog);
        new PhotoUploadThread(this).start();
    }

    /**
     * Puts placeholder cells in the WebView, shows the loading dialog and starts PhotoLoadThread.
     * Cancelling the dialog reports -1 to the host and removes this fragment through
     * LoadCancelListener.
     */
    private void startPhotosLoad() {
        this.activity.runOnUiThread(new PlaceholderGridTask(this));
        this.progressDialog.setMessage(getString(2131296337));
        progressDialog.setOnCancelListener(new LoadCancelListener(this));
        DialogUtils.showProgressDialog(activity, progressDialog);
        new PhotoLoadThread(this).start();
    }

    final void buildPhotosHtml() {
        // Any NullPointerException from dismissing the dialog is swallowed so the page is still
        // built.
        try {
            DialogUtils.dismissProgressDialog(getActivity(), this.progressDialog);
        }
        catch (NullPointerException e) {}

        this.photosHtml = "<html><head>" + "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />" + "</head>" + "<body bgcolor='#000' style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";
        // photos must be set before this runs, since its size bounds the loop.
        int size = this.photos.size();
        String str;
        // one clickable thumbnail cell per photo; the click calls back into the "obj" bridge
        for (int j = 0; j < size; j++) {
            try {
                str = this.photosHtml;
                // Each cell is cellSize square and floats left, so columns cells fill a row. The
                // thumbnail URL goes through encodeStyleUrl because it sits inside url('...')
                // within a double-quoted style attribute.
                this.photosHtml = new StringBuilder(String.valueOf(str)).append("<div style=\"width:").append(this.cellSize).append("px;height:").append(this.cellSize)
                .append("px;float:left;background-color: #dce0eb;background-repeat:no-repeat;background-position:center center;border-right:solid 1px #000;border-bottom:solid 1px #000;background-image:url('")
                .append(encodeStyleUrl(((FlickrPhoto) this.photos.get(j)).getThumbnailUrl())).append("');\" onclick=\"obj.myAction(")
                .append(j).append(")\"></div>").toString();
            } catch (IndexOutOfBoundsException e) {
                break;
            }
        }
        str = this.photosHtml;
        this.photosHtml = new StringBuilder(String.valueOf(str)).append("</body></html>").toString();
        // The WebView is only touched on the UI thread, so the finished page is handed to
        // WebViewReloadRunnable there.
        this.activity.runOnUiThread(new WebViewReloadRunnable(this));
    }

    /**
     * Percent-encodes control characters, space, DEL and every character that could end the
     * url('...') value or the style attribute: both quotes, backslash, angle brackets, parentheses
     * and ampersand. For example "a b'c" becomes "a%20b%27c". Other characters, non-ASCII
     * included, are copied unchanged, and null gives an empty string.
     */
    private static String encodeStyleUrl(String url) {
        if (url == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(url.length());
        for (int k = 0; k < url.length(); k++) {
            char c = url.charAt(k);
            if (c <= 0x20 || c == 0x7f || c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>' || c == '(' || c == ')' || c == '&') {
                sb.append('%').append(String.format("%02X", (int) c & 0xff));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Builds gridHtml with empty cells enough for one screen and posts WebViewInitRunnable to load
     * it on the UI thread.
     */
    final void buildPlaceholderGrid() {
        this.gridHtml = new StringBuilder("<html><head>").append("<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />").append("</head>").append("<body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">").toString();
        // enough empty cells to fill the screen height
        int i = (int) ((((double) this.screenHeight) / this.cellSize) + 1.0d);
        // The row count is truncated after adding one: a 1280 px screen with 118.3 px cells gives
        // 10.8 + 1 = 11 rows, and 11 × 6 columns = 66 cells.
        i *= this.columns;
        String str;
        for (int i2 = 0; i2 < i; i2++) {
            try {
                str = this.gridHtml;
                this.gridHtml = new StringBuilder(String.valueOf(str)).append("<div style=\"width:").append(this.cellSize).append("px;height:").append(this.cellSize).append("px;float:left;background-color: #dce0eb;background-repeat:no-repeat;background-position:center center;border-right:solid 1px #000;border-bottom:solid 1px #000;');\" ")
                .append(">")
                .append("</div>").toString();
            } catch (IndexOutOfBoundsException e) {
                break;
            }
        }
        str = this.gridHtml;
        this.gridHtml = new StringBuilder(String.valueOf(str)).append("</body></html>").toString();
        this.activity.runOnUiThread(new WebViewInitRunnable(this));
    }

    /**
     * Stores the host as listener for image selection and cancel callbacks; a host of any other
     * type is rejected with a ClassCastException that names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (ImageSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(new StringBuilder(String.valueOf(activity.toString())).append(" must implement OnImageSelectedListener").toString());
        }
    }

    /**
     * Removes this fragment in its own transaction; any exception from the manager or the commit
     * is swallowed.
     */
    final void removeFragment() {
        try {
            FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
            beginTransaction.remove(this);
            beginTransaction.commit();
        } catch (Exception e) {
        }
    }

    public void setPhotoListFragment(GalleryFragment photoListFragment) {
        this.photoListFragment = photoListFragment;
    }
}
