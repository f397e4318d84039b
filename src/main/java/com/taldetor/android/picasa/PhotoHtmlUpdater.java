/*
 * Reads activity.photoHtml, so that must be built before this is posted; the WebView is blanked
 * first, then the markup loaded as UTF-8 HTML.
 */
package com.taldetor.android.picasa;

/**
 * Replaces the placeholder grid with the album's photo tiles.
 */
class PhotoHtmlUpdater implements Runnable {
    final PicasaAlbumPhotosActivity activity;

    PhotoHtmlUpdater(PicasaAlbumPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.webView.loadUrl("about:blank");
        this.activity.webView.loadData(this.activity.photoHtml, "text/html", "utf-8");
    }
}
