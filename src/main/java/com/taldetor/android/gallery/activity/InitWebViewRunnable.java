/*
 * Puts a placeholder page into the profile gallery's web view. It must run on the UI thread
 * because it calls the WebView directly.
 */
package com.taldetor.android.gallery.activity;

/** Gives the profile gallery's web view an empty page until the items load. */
class InitWebViewRunnable implements Runnable {
    final GalleryView galleryView;

    InitWebViewRunnable(GalleryView galleryView) {
        this.galleryView = galleryView;
    }

    @Override
    public void run() {
        // The view is cleared and about:blank loaded first. Then an inline page with a fixed
        // device-width viewport and one empty 800px-high div is written as UTF-8 HTML.
        this.galleryView.webView.clearView();
        this.galleryView.webView.loadUrl("about:blank");
        this.galleryView.webView.loadData("<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,"
                + "initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" /></head>"
                + "<body  style = \"padding:20px\"><div style=\"height:800px;\"></div></body></html>", "text/html", "utf-8");
    }
}
