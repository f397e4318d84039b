/*
 * When run, clears the current content of the web view that belongs to the fragment reached
 * through the search click listener.
 */
package garteto.picasa;

class ClearWebViewRunnable implements Runnable
{
    final SearchClickListener owner;
    
    ClearWebViewRunnable(final SearchClickListener owner) {
        super();
        this.owner = owner;
    }
    
    public void run() {
        this.owner.fragment.webView.clearView();
    }
}
