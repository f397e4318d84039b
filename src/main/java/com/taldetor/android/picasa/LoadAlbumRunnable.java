/*
 * Loads images for the current query and then shows them, for use off the UI thread.
 */
package com.taldetor.android.picasa;

import java.io.IOException;

import org.json.JSONException;

class LoadAlbumRunnable implements Runnable
{
    final EmailSaveClickListener listener;
    
    LoadAlbumRunnable(final EmailSaveClickListener listener) {
        super();
        this.listener = listener;
    }
    
    @Override
    public void run() {
        try {
            this.listener.activity.loadImages(this.listener.activity.query);
        }
        catch (IOException ex) {}
        catch (JSONException ex2) {}
        // This runs even when loading throws, so the screen shows whatever was loaded before the
        // failure.
        this.listener.activity.showImages();
    }
}
