/*
 * Resets the album screen's web view and then shows the activity's placeholder HTML, decoded as
 * UTF-8.
 */
package com.taldetor.android.picasa;

class ClearWebViewRunnable implements Runnable
{
    final PicasaAlbumPhotosActivity activity;
    
    ClearWebViewRunnable(final PicasaAlbumPhotosActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run() {
        this.activity.webView.clearView();
        this.activity.webView.removeAllViews();
        // Loading about:blank first drops the previous page before the placeholder markup is
        // loaded.
        this.activity.webView.loadUrl("about:blank");
        this.activity.webView.loadData(this.activity.placeholderHtml, "text/html", "utf-8");
    }
}
