/*
 * Worker that runs fetchAlbums off the UI thread, since fetchAlbums performs blocking network
 * requests; an IOException reaching here is only printed.
 */
package com.taldetor.android.picasa.upload;

import java.io.IOException;

class LoadAlbumsThread extends Thread
{
    final PicasaChooseAlbumActivity activity;

    LoadAlbumsThread(PicasaChooseAlbumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try
        {
            this.activity.fetchAlbums();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
