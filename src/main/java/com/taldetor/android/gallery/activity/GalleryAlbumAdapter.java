/*
 * ArrayAdapter over album names with the given row layout. It adds no behaviour of its own.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** The album names of the choose-album list, one text row each. */
class GalleryAlbumAdapter extends ArrayAdapter {
    GalleryAlbumAdapter(Activity activity, int layout, ArrayList names) {
        super(activity, layout, names);
    }
}
