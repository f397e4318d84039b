/*
 * Forwards a tap in the public gallery's category strip to loadPage, using the tapped position as
 * the page index.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import android.widget.AdapterView;

/** Loads the tapped category of the public gallery's strip. */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final PublicGalleryActivity activity;

    CategoryItemClickListener(PublicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the adapter position, so the strip's order decides which page loads.
        this.activity.loadPage(position);
    }
}
