/*
 * Runs on the UI thread to show the finished photo grid: resets the web view to about:blank, loads
 * htmlContent, then invalidates the view so it redraws.
 */
package garteto.picasa;

class PhotoHtmlLoader implements Runnable
{
    final PicasaAlbumPhotosFragment fragment;
    
    PhotoHtmlLoader(PicasaAlbumPhotosFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        fragment.webView.loadUrl("about:blank");
        fragment.webView.loadData(fragment.htmlContent, "text/html", "utf-8");
        fragment.webView.invalidate();
    }
}
