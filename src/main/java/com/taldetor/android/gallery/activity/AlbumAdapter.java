/*
 * Renders the user gallery's album list as text rows showing the title and picture count. The row
 * whose position equals the activity's pageIndex is highlighted.
 */
package com.taldetor.android.gallery.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import garteto.social.Album;

/** The user gallery's album strip: "title(count)" rows, the one at pageIndex highlighted. */
class AlbumAdapter extends ArrayAdapter {
    final UserGalleryActivity activity;

    AlbumAdapter(UserGalleryActivity activity, Context context, int resource, ArrayList albums) {
        super(context, resource, albums);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call and convertView is ignored, so a highlight is never
        // carried over to a reused row.
        View row = this.activity.getLayoutInflater().inflate(2130903211, null);
        TextView text = (TextView) row.findViewById(2131428322);
        text.setTextColor(this.activity.getResources().getColor(2131230721));
        // Only the current page's row gets the other background and text colour. All other rows
        // keep the colour set just above.
        if (position == this.activity.pageIndex) {
            ((LinearLayout) row.findViewById(2131428321)).setBackgroundColor(this.activity.getResources().getColor(2131230732));
            text.setTextColor(-14342875);
        }
        Album album = (Album) getItem(position);
        // Example: an album titled Trip with 12 pictures shows as Trip(12), with no space.
        text.setText(album.getTitle() + "(" + album.getPicCount() + ")");
        return row;
    }
}
