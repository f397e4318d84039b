package com.taldetor.android.picasa.upload;

import java.util.List;

/**
 * Runs on the UI thread after fetchAlbums collected the albums; they replace the activity's list,
 * which the adapter reads directly.
 */
class SetAlbumAdapterRunnable
        implements Runnable
{
    final PicasaChooseAlbumActivity activity;

    SetAlbumAdapterRunnable(PicasaChooseAlbumActivity activity, List fetched)
    {
        this.activity = activity;
        this.fetched = fetched;
    }

    @Override
    public void run()
    {
        this.activity.albums.clear();
        this.activity.albums.addAll(this.fetched);

        this.activity.albumList.setAdapter(new AlbumListAdapter(this.activity));

        this.activity.albumList.setSelection(0);

        this.activity.albumList.setScrollBarStyle(2);
    }

    private final List fetched;
}
