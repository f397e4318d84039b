/*
 * Receives the picture download result from UploadImageThread's Observable and acts on the edit
 * activity that the thread holds. On a null path it closes the screen with an error. Otherwise it
 * decodes the file into a drawable and posts it to SetBackgroundRunnable.
 */
package com.taldetor.android.gallery.activity;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/** Download callback of the edit screen's picture: shows it, or closes the screen when it failed. */
class GalleryLoader implements Observer {
    final UploadImageThread thread;

    GalleryLoader(UploadImageThread thread) {
        this.thread = thread;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only the first key of the map is read, and a null key means the download failed.
        String path = (String) ((Map) data).keySet().iterator().next();
        if (path == null) {
            this.thread.activity.runOnUiThread(new FinishWithErrorRunnable(this.thread.activity));
            return;
        }
        // The file is decoded on the notifying thread. Only setting the background is posted to
        // the UI thread.
        BitmapDrawable picture = new BitmapDrawable(this.thread.activity.getResources(), BitmapFactory.decodeFile(path));
        this.thread.activity.runOnUiThread(new SetBackgroundRunnable(this.thread.activity, picture));
    }
}
