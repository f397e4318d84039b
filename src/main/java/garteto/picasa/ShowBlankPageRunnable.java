/*
 * Switches the gallery fragment's view flipper to its first child and, if a web view exists, loads
 * the prepared gallery HTML into it.
 */
package garteto.picasa;

class ShowBlankPageRunnable implements Runnable
{
    final PicasaGalleryFragment owner;
    
    ShowBlankPageRunnable(final PicasaGalleryFragment owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run() {
        this.owner.flipper.setDisplayedChild(0);
        if (this.owner.webView != null) {
            this.owner.webView.loadUrl("about:blank");
            // Loading about:blank first drops the prior page before the new markup is loaded as
            // UTF-8 HTML.
            this.owner.webView.loadData(this.owner.galleryHtml, "text/html", "utf-8");
            this.owner.webView.invalidate();
        }
    }
}
