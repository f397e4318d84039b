/*
 * Shows one album's photos as a grid of clickable tiles in a WebView. onCreate reads the required
 * albumId and the optional albumTitle from the host intent. onCreateView sizes the tiles from the
 * screen width, sets up the WebView with a JavaScript bridge, shows a progress dialog and starts
 * loadPhotos on a new thread. That worker posts a placeholder grid, fetches the feed, fills
 * photos, posts the title update and builds htmlContent, which a UI-thread runnable then loads.
 * Helper runnables reach the package-private fields directly.
 */
package garteto.picasa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.taldetor.android.AppLog;
import com.taldetor.android.picasa.PicasaService;
import com.taldetor.android.picasa.adapter.ImageFragment;
import garteto.util.DialogUtils;
import garteto.util.ImageSelectionListener;
import garteto.model.FeedResponse;
import garteto.model.FeedUrl;
import garteto.model.PhotoEntry;
import garteto.model.PicasaPhoto;

public class PicasaAlbumPhotosFragment extends ImageFragment {
    
    /**
     * Host activity cached in onCreateView; the worker posts every UI task through it, so
     * loadPhotos depends on it being set first.
     */
    Activity activity;
    TextView titleView;
    ProgressDialog progressDialog = null;
    private int screenHeight;
    /**
     * Tiles per row: 3 by default, or one per 120 pixels of width on screens wider than 500
     * pixels.
     */
    private int columnCount;
    WebView webView;
    ImageSelectionListener listener;
	
    private String albumId = "";
    String albumTitle = "";
    /**
     * Filled with PicasaPhoto objects on the worker thread; tile i in htmlContent is built from
     * element i.
     */
    ArrayList photos = new ArrayList();
    String htmlContent = "";
    private double itemSize = 60.0;
    /**
     * Pixels taken off the screen width before the width is divided among the columns; itemSize is
     * recomputed from it in onCreateView.
     */
    private double gutter = 5.1;
	String gridHtml = "";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      Intent photosIntent = getActivity().getIntent();
      // A missing albumId is fatal, because the feed URL cannot be built without it.
      if(photosIntent.hasExtra("albumId")){
        albumId = photosIntent.getStringExtra("albumId");
        AppLog.debug("PicasaAlbumPhotosActivity - ", "onCreate() - albumId: "+ albumId );
      } else {
        throw new IllegalStateException();
      }
      
      if (photosIntent.hasExtra("albumTitle")) {
          albumTitle = photosIntent.getStringExtra("albumTitle");
          AppLog.debug("PicasaAlbumPhotosActivity - ", "onCreate() - albumTitle: " + albumTitle);
      }
      else {
          // A missing title is only logged; albumTitle keeps its empty default and the title is
          // taken from the feed later.
          try {
              throw new IllegalStateException();
          }
          catch (Exception e) {
              AppLog.debug("PicasaAlbumPhotosActivity - ", "album title is empty");
              e.printStackTrace();
          }
      }
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.progressDialog = new ProgressDialog(this.getActivity());
        // Cancelable, so the user can dismiss the dialog, and PhotosCancelListener then finishes
        // the activity.
        this.progressDialog.setCancelable(true);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setMessage(this.getString(2131296337));
        this.progressDialog.setOnCancelListener(new PhotosCancelListener(this));
        
        View v = inflater.inflate(2130903129, null);
        
        this.activity = this.getActivity();
        
        final DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final float n = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.columnCount = 3;
        if (n > 500.0f) {
            this.columnCount = (int)(n / 120.0f);
        }
        if (n > 320.0f) {
            this.gutter = 5.1;
        }
        // Example: a 720-pixel-wide screen gives 720 / 120 = 6 columns and tiles of (720 - 5.1) /
        // 6 = 119.15 pixels; a 480-pixel screen keeps 3 columns of (480 - 5.1) / 3 = 158.3 pixels.
        this.itemSize = (n - this.gutter) / this.columnCount;
         
        this.webView = (WebView)v.findViewById(2131427883);
        // JavaScript must be on for the tiles' onclick handlers to reach the PhotoPickAction
        // bridge, which pages see as obj.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new PhotoPickAction(this), "obj");
        this.webView.setClickable(true);
        this.webView.setInitialScale(100);
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // History, form data and cache are cleared and caching is turned off, so each load fetches
        // its content anew rather than from the cache.
        this.webView.clearHistory();
        this.webView.clearFormData();
        this.webView.clearCache(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        this.titleView = (TextView)v.findViewById(2131427882);
        DialogUtils.showProgressDialog(this.getActivity(), this.progressDialog);
        // The view is returned at once and filled in later by the runnables that loadPhotos posts.
        new Thread(new LoadPhotosTask(this)).start();
        return v;
        
    }
    
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ImageSelectionListener; otherwise attaching fails with
        // a ClassCastException that names the activity.
        try {
            this.listener = (ImageSelectionListener)activity;
        }
        catch (final ClassCastException ex) {
            throw new ClassCastException(String.valueOf(activity.toString()) + " must implement OnImageSelectedListener");
        }
    }
    
    /**
     * Runs on the worker thread after photos is filled. It builds one div per photo, with the
     * thumbnail as a centred background and an onclick that calls obj.myAction with the tile's
     * index, then posts PhotoHtmlLoader.
     */
    private void buildPhotoHtml() {
        this.htmlContent = "<html><head>" + "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width" + "\" />" + "</head><body bgcolor='#000' style = " + "\"" + "padding:0px" + "\"" + " marginwidth=" + "\"" + 
        0 + "\"" + " marginheight=" + "\"" + 0 + "\"" + " leftmargin=" + "\"" + 1 + "\"" + " topmargin=" + "\"" + 0 + "\"" + ">";
        for (int size = this.photos.size(), i = 0; i < size; ++i) {
            try {
            	// The thumbnail URL goes through cssUrlValue so that no character in it can end
            	// the url('...') value or the style attribute.
            	this.htmlContent = String.valueOf(this.htmlContent) + "<div style=" + "\"" + "width:" + this.itemSize + "px" + ";height:" + this.itemSize + "px" + ";float:left" + ";background-color: #dce0eb" + ";background-repeat:no-repeat" + ";background-position:center center" + ";border-right:solid 1px #000" + ";border-bottom:solid 1px #000" + ";background-image:url('" + cssUrlValue(((PicasaPhoto) this.photos.get(i)).getThumbnailUrl()) + "');" + "\"" + 
                " onclick=" + "\"" + "obj.myAction(" + i + ")" + "\"" + ">" + "</div>";
            }
            catch (final IndexOutOfBoundsException ex) {
                break;
            }
        }
        this.htmlContent = String.valueOf(this.htmlContent) + "</body></html>";
        this.activity.runOnUiThread(new PhotoHtmlLoader(this));
    }

    /**
     * Prepares a URL for a single-quoted CSS url() that sits inside a double-quoted HTML
     * attribute. Quotes, parentheses, backslash, space, control characters and DEL become %XX
     * escapes, so a space becomes %20 and ')' becomes %29; the result is then HTML-encoded. A null
     * URL becomes the text null.
     */
    private static String cssUrlValue(final String url) {
        final String value = String.valueOf(url);
        final StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); ++i) {
            final char c = value.charAt(i);
            if (c == '\'' || c == '"' || c == '(' || c == ')' || c == '\\' || c <= ' ' || c == 0x7F) {
                sb.append(String.format("%%%02X", (int) c));
            } else {
                sb.append(c);
            }
        }
        return TextUtils.htmlEncode(sb.toString());
    }
    
    /**
     * Runs on the worker thread. It posts the placeholder grid before the fetch. With no entries,
     * it dismisses the dialog and ends with result 4. An IOException is printed and handled the same way.
     */
    public void loadPhotos() {
       
        // The feed path names the user as default and ends with this album's id.
        final FeedUrl feedUrl = FeedUrl.fromRelativePath("feed/api/user/" + "default" + "/albumid/" + this.albumId);
        try {
            this.activity.runOnUiThread(new GridBuildTask(this));
            final FeedResponse response = FeedResponse.executeGet(PicasaService.getInstance().getTransport(), feedUrl);
            if (response.entries != null) {
                // Each entry is expected to carry mediaGroup.thumbnail and mediaGroup.content; the
                // thumbnail fills a grid tile and the content URL is kept as the full image.
                for (final PhotoEntry photoEntry : (List<PhotoEntry>) response.entries) {
                    final PicasaPhoto photo = new PicasaPhoto();
                    photo.setId(photoEntry.id);
                    photo.setTitle(photoEntry.title);
                    photo.setThumbnailUrl(photoEntry.mediaGroup.thumbnail.url);
                    photo.setImageUrl(photoEntry.mediaGroup.content.url);
                    this.photos.add(photo);
                }
                this.activity.runOnUiThread(new AlbumTitleUpdater(this, response));
                // Called directly on this worker thread; buildPhotoHtml posts its own UI-thread
                // load.
                this.buildPhotoHtml();
                return;
            }
            DialogUtils.dismissProgressDialog(this.getActivity(), this.progressDialog);
            this.activity.runOnUiThread(new ActivityFinisher(this));
        }
        catch (IOException e) {
            e.printStackTrace();
            DialogUtils.dismissProgressDialog(this.getActivity(), this.progressDialog);
            this.activity.runOnUiThread(new ActivityFinisher(this));
        }
    }
    
    /**
     * Removes this fragment with a plain commit; any exception from the fragment manager or the
     * commit is ignored, and the fragment then stays in place.
     */
    final void closeFragment() {
        try {
            final FragmentTransaction beginTransaction = this.getFragmentManager().beginTransaction();
            beginTransaction.remove(this);
            beginTransaction.commit();
        }
        catch (Exception ex) {}
    }

    // Empty placeholder tiles filling the screen while the album photos load
    final void buildGridHtml() {
        this.gridHtml = "<html><head>" + "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width" + "\" />" + "</head><body  bgcolor='#000'  style = " + "\"" + "padding:0px" + "\"" + " marginwidth=" + "\"" + 
        0 + "\"" + " marginheight=" + "\"" + 0 + "\"" + " leftmargin=" + "\"" + 1 + "\"" + " topmargin=" + "\"" + 0 + "\"" + ">";
        // The tile count covers one screen plus one row: a 1280-pixel-high screen with
        // 119.15-pixel tiles and 6 columns gives (int)(1280 / 119.15 + 1) = 11 rows, so 66 tiles.
        for (int n = (int)(this.screenHeight / this.itemSize + 1.0) * this.columnCount, i = 0; i < n; ++i) {
            try {
            	this.gridHtml = String.valueOf(this.gridHtml) + "<div style=" + "\"" + "width:" + this.itemSize + "px" + ";height:" + this.itemSize + "px" + ";float:left" + ";background-color: #dce0eb" + ";background-repeat:no-repeat" + ";background-position:center center" + ";border-right:solid 1px #000" + ";border-bottom:solid 1px #000" + ";');\" >" + "</div>";
            }
            catch (IndexOutOfBoundsException e) {
                break;
            }
        }
        this.gridHtml = String.valueOf(this.gridHtml) + "</body></html>";
        // This runs on the UI thread through GridBuildTask, so runOnUiThread executes
        // GridHtmlLoader immediately rather than queuing it.
        this.activity.runOnUiThread(new GridHtmlLoader(this));
    }
}
