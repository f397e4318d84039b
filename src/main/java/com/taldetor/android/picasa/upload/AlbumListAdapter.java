/*
 * Feeds the chooser's album list to its ListView, reading the activity's albums list live by
 * position and showing each album's title in a freshly inflated row.
 */
package com.taldetor.android.picasa.upload;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldetor.android.R;

import garteto.model.AlbumEntry;

public class AlbumListAdapter extends BaseAdapter {
    final PicasaChooseAlbumActivity activity;

    public AlbumListAdapter(PicasaChooseAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(this.activity.context).inflate(R.layout.picasa_pic_item_scr, null);
        ((TextView) view.findViewById(R.id.pictureNameText)).setText(((AlbumEntry) this.activity.albums.get(position)).title);
        return view;
    }

    @Override
    public final int getCount() {
        // Reads the current size on every call, so the list must only change on the UI thread.
        return this.activity.albums.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.albums.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are the positions, so the id given to onItemClick equals the row index that
        // AlbumItemClickListener uses.
        return position;
    }
}
