/*
 * Clears the search fragment's web view and shows its placeholder HTML, then notifies the adapter
 * so the list redraws with the newly set selectedIndex.
 */
package garteto.picasa;

class RefreshAlbumRunnable implements Runnable
{
    final AlbumClickListener owner;
    
    RefreshAlbumRunnable(final AlbumClickListener owner) {
        super();
        this.owner = owner;
    }
    
    public void run() {
        this.owner.owner.webView.clearView();
        this.owner.owner.webView.removeAllViews();
        this.owner.owner.webView.loadUrl("about:blank");
        this.owner.owner.webView.loadData(this.owner.owner.placeholderHtml, "text/html", "utf-8");
        this.owner.owner.adapter.notifyDataSetChanged();
    }
}
