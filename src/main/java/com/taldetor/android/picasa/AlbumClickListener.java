/*
 * Maps a tapped grid position to the album at that index in the activity's adapter list and opens
 * it by its id and title.
 */
package com.taldetor.android.picasa;

import android.view.View;
import android.widget.AdapterView;

import garteto.model.PicasaPhoto;

/**
 * Opens the tapped album of the album grid.
 */
class AlbumClickListener implements AdapterView.OnItemClickListener {
    final PicasaAuthAndAlbumsActivity activity;

    AlbumClickListener(PicasaAuthAndAlbumsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes albumAdapter.photos directly, so the grid must show that list in
        // the same order, and its entries must be PicasaPhoto.
        PicasaPhoto album = (PicasaPhoto) this.activity.albumAdapter.photos.get(position);
        this.activity.openAlbum(album.getId(), album.getTitle());
    }
}
