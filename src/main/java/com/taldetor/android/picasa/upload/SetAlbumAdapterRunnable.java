package com.taldetor.android.picasa.upload;

/**
 * Runs on the UI thread after fetchAlbums filled the list; the adapter reads that list directly.
 */
class SetAlbumAdapterRunnable
        implements Runnable
{
    final PicasaChooseAlbumActivity activity;

    SetAlbumAdapterRunnable(PicasaChooseAlbumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.albumList.setAdapter(new AlbumListAdapter(this.activity));

        this.activity.albumList.setSelection(0);

        this.activity.albumList.setScrollBarStyle(2);
    }
}
