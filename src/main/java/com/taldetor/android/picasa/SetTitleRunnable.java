package com.taldetor.android.picasa;

import garteto.model.FeedResponse;

/**
 * Sets the album screen's title and then dismisses its progress dialog if it is showing; it must
 * run on the UI thread.
 */
class SetTitleRunnable implements Runnable
{
    final PicasaAlbumPhotosActivity activity;
    private final FeedResponse response;
    
    SetTitleRunnable(final PicasaAlbumPhotosActivity activity, final FeedResponse response) {
        super();
        this.activity = activity;
        this.response = response;
    }
    
    @Override
    public void run() {
        // The album title set on the activity is used first; the feed response title is used when
        // the album title is empty.
        this.activity.titleView.setText((this.activity.albumTitle != "") ? this.activity.albumTitle : this.response.title);
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            try {
                // A failed dismiss is swallowed, so the title update still stands.
                this.activity.progressDialog.dismiss();
            }
            catch (Exception ex) {}
        }
    }
}
