/*
 * Runs updateAlbumView on the UI thread after onActivityResult stores a newly chosen album.
 */
package com.taldetor.android.picasa.upload;

class UpdateAlbumViewRunnable
        implements Runnable
{
    final PicasaUploadPhotoActivity activity;

    UpdateAlbumViewRunnable(PicasaUploadPhotoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.updateAlbumView();
    }
}
