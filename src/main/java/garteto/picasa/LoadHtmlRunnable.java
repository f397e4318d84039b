/*
 * Resets the gallery fragment's web view, dropping child views and the old page, and then shows
 * the fragment's placeholder HTML.
 */
package garteto.picasa;

class LoadHtmlRunnable implements Runnable
{
    final PicasaGalleryFragment owner;
    
    LoadHtmlRunnable(final PicasaGalleryFragment owner) {
        super();
        this.owner = owner;
    }
    
    public void run() {
        this.owner.webView.clearView();
        this.owner.webView.removeAllViews();
        // Loading about:blank first drops the previous page before the placeholder markup is
        // loaded as UTF-8 HTML.
        this.owner.webView.loadUrl("about:blank");
        this.owner.webView.loadData(this.owner.placeholderHtml, "text/html", "utf-8");
    }
}
