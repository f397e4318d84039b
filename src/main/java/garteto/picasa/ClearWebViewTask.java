/*
 * Runnable that clears the page currently drawn in the web view reached through the listener's
 * owner; it loads nothing new.
 */
package garteto.picasa;

class ClearWebViewTask implements Runnable
{
    final SearchClickListener2 listener;
    
    ClearWebViewTask(final SearchClickListener2 listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        this.listener.owner.webView.clearView();
    }
}
