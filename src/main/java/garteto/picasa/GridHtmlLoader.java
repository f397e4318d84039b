/*
 * Runs on the UI thread to switch the web view to the placeholder grid. It clears the old drawing
 * and child views, resets to about:blank, then loads gridHtml as UTF-8 HTML.
 */
package garteto.picasa;

class GridHtmlLoader implements Runnable
{
    final PicasaAlbumPhotosFragment fragment;
    
    GridHtmlLoader(final PicasaAlbumPhotosFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.webView.clearView();
        this.fragment.webView.removeAllViews();
        this.fragment.webView.loadUrl("about:blank");
        this.fragment.webView.loadData(this.fragment.gridHtml, "text/html", "utf-8");
    }
}
