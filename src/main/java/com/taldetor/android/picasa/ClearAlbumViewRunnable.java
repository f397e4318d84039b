/*
 * Clears the web view of the activity reached through the listener; it must run on the UI thread.
 */
package com.taldetor.android.picasa;

class ClearAlbumViewRunnable implements Runnable
{
    final EmailSaveClickListener listener;
    
    ClearAlbumViewRunnable(final EmailSaveClickListener listener) {
        super();
        this.listener = listener;
    }
    
    @Override
    public void run() {
        this.listener.activity.webView.clearView();
    }
}
