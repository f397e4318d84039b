/*
 * Wraps the activity's refresh in a Runnable so it can be posted, for example with runOnUiThread.
 */
package com.taldetor.android.gallery.activity;

class GalleryItemRefreshTask implements Runnable {
    final GalleryItemActivity activity;
    
    GalleryItemRefreshTask(final GalleryItemActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        this.activity.refresh();
    }
}
