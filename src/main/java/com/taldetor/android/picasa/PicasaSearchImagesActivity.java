/*
 * Loads a Picasa JSON feed on a worker thread into photos, then renders them as a grid of
 * clickable tiles in a WebView whose JavaScript calls back through the "obj" interface. loadImages
 * must finish before showImages, which posts ImagesHtmlUpdater to swap in the page. query, photos
 * and imagesHtml are shared between the UI thread and the workers. onCreate sizes the grid from
 * the screen width and starts the first load.
 */
package com.taldetor.android.picasa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import garteto.model.PicasaPhoto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a photo from Picasa's featured photos or a Picasa search; the Activity twin of
 * PicasaGalleryFragment. The picked photo's URL comes back as "path".
 */
public class PicasaSearchImagesActivity extends Activity {
    public static int RESULT_CANCEL = RESULT_FIRST_USER;
    public static int RESULT_SEARCH = RESULT_FIRST_USER + 1;

    Activity activity = this;
    final ArrayList photos = new ArrayList();
    /**
     * This initial value makes the first load use the featured feed.
     */
    String query = "interesting";
    WebView webView;
    ProgressDialog progressDialog;
    String imagesHtml = "";
    private int columns = 3;
    private double cellSize = 60;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.picasa_search_images);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screens up to 500 pixels wide keep 3 columns; wider ones get one column per 120 pixels,
        // so 800 gives 6.
        if (metrics.widthPixels > 500) {
            columns = metrics.widthPixels / 120;
        }
        // The width is shared evenly: 480 pixels with 3 columns gives (480 - 3.1) / 3 ≈ 158.97
        // pixel tiles.
        cellSize = (metrics.widthPixels - 3.1) / columns;

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.opentk_loading));

        webView = (WebView) findViewById(R.id.picasa_browser_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Tile clicks call obj.myAction(index), which reaches SearchImageSelectListener under this
        // name.
        webView.addJavascriptInterface(new SearchImageSelectListener(this), "obj");

        EmailSaveClickListener searchListener = new EmailSaveClickListener(this);
        findViewById(R.id.btn_search_find).setOnClickListener(searchListener);
        findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));

        new Thread(new LoadAlbumRunnable(searchListener)).start();
    }

    /**
     * Loads Picasa's featured photos for "interesting", otherwise the public photos matching the
     * query, into photos.
     */
    void loadImages(String query) throws IOException, JSONException {
        // Rounds 60 down to whole rows: 3 columns ask for 60 photos, 9 columns for 54.
        int maxResults = (60 / columns) * columns;
        URL url;
        if (query.equals("interesting")) {
            url = new URL("http://picasaweb.google.com/data/feed/base/featured?alt=json&kind=photo&access=public&slabel=featured&hl=en_US&max-results=" + maxResults);
        } else {
            url = new URL("http://picasaweb.google.com/data/feed/base/all?alt=json&kind=photo&access=public&filter=1&q=" + URLEncoder.encode(query, "UTF-8") + "&hl=en_US&max-results=" + maxResults);
        }
        StringBuilder sb = new StringBuilder();
        // Blocks until the whole body is read, so this must run off the UI thread.
        BufferedReader reader = new BufferedReader(new InputStreamReader(url.openConnection().getInputStream()));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            sb.append(line);
        }
        reader.close();

        // A feed without "entry" throws JSONException before photos is cleared, so the previous
        // results stay.
        JSONArray entries = new JSONObject(sb.toString()).getJSONObject("feed").getJSONArray("entry");
        photos.clear();
        for (int i = 0; i < entries.length(); i++) {
            // Takes the second thumbnail of each entry; an entry with fewer than two throws and
            // ends the loop, leaving photos partly filled.
            JSONObject thumbnail = entries.getJSONObject(i).getJSONObject("media$group").getJSONArray("media$thumbnail").getJSONObject(1);
            // replaceAll reads its pattern as a regex, but these tokens hold no special
            // characters; a URL without the token is kept as is.
            String thumbnailUrl = thumbnail.getString("url").replaceAll("s144", "s288");
            PicasaPhoto photo = new PicasaPhoto();
            photo.setThumbnailUrl(thumbnailUrl);
            photo.setImageUrl(thumbnailUrl.replaceAll("s288", "s640"));
            photos.add(photo);
        }
    }

    /**
     * Builds the tile page, each tile calling obj.myAction with its index in photos, and shows it.
     */
    void showImages() {
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width, user-scalable=no\" /></head><body bgcolor=\"#000\" style=\"padding:0px;margin:0px\">");
        // An empty list still yields a page, with a "No result" line.
        if (photos.isEmpty()) {
            html.append("<p style=\"margin:15px;color:#fff\">No result</p>");
        }
        for (int i = 0; i < photos.size(); i++) {
            html.append("<div style=\"width:").append(cellSize).append("px;height:").append(cellSize)
                    .append("px;float:left;background-position:center center;background-repeat:no-repeat;background-image:url('")
                    .append(TextUtils.htmlEncode(((PicasaPhoto) photos.get(i)).getThumbnailUrl()))
                    .append("');\" onclick=\"obj.myAction(").append(i).append(")\"></div>");
        }
        imagesHtml = html.append("</body></html>").toString();
        runOnUiThread(new ImagesHtmlUpdater(this));
    }
}
