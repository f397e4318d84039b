/*
 * Reads the query the search button stored, posts the matching title updater, loads the photos,
 * then renders them.
 */
package com.taldetor.android.picasa;

import java.io.IOException;

import org.json.JSONException;

/**
 * Worker thread body of a search: sets the titles, loads the query's photos and shows them.
 */
class ShareConfirmYesListener implements Runnable {
    final EmailSaveClickListener parent;

    ShareConfirmYesListener(EmailSaveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The "interesting" query gets AlbumTitleUpdater; every other query gets
        // SearchTitleUpdater.
        if (this.parent.activity.query.equals("interesting")) {
            this.parent.activity.runOnUiThread(new AlbumTitleUpdater(this));
        } else {
            this.parent.activity.runOnUiThread(new SearchTitleUpdater(this));
        }
        try {
            this.parent.activity.loadImages(this.parent.activity.query);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.parent.activity.showImages();
    }
}
