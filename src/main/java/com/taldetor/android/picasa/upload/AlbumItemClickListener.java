/*
 * Handles a tap on an album row by copying that album's title and feed link into the chooser's
 * fields. It then returns them with RESULT_OK, as extras on the chooser's own intent, and finishes
 * the chooser.
 */
package com.taldetor.android.picasa.upload;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import garteto.model.AlbumEntry;

class AlbumItemClickListener
        implements AdapterView.OnItemClickListener
{
    final PicasaChooseAlbumActivity activity;

    AlbumItemClickListener(PicasaChooseAlbumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // If the lookup or getFeedLink throws, the fields keep their earlier values, null on a
        // first tap, and those values are returned.
        try
        {
            this.activity.albumName = ((AlbumEntry)this.activity.albums.get(position)).title;
            this.activity.albumFeedLink = ((AlbumEntry)this.activity.albums.get(position)).getFeedLink();
        }
        catch (Exception e)
        {
        }
        Intent resultIntent = this.activity.getIntent();
        resultIntent.putExtra("currentAlbumName", this.activity.albumName);
        resultIntent.putExtra("currentAlbumFeedLink", this.activity.albumFeedLink);

        this.activity.setResult(Activity.RESULT_OK, resultIntent);
        this.activity.finish();
    }
}
