/*
 * A click handler whose only job is to hand control to the activity's submitSearch, so any view it
 * is attached to starts the search.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

/** Runs the search typed into the public gallery's search box. */
class SearchCancelListener implements View.OnClickListener {
    final PublicGalleryActivity activity;

    SearchCancelListener(PublicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.submitSearch();
    }
}
