/*
 * Runnable for a worker thread: it runs the owner's search for page 1, then has the owner build
 * the results HTML.
 */
package garteto.picasa;

import java.io.IOException;

import org.json.JSONException;

/**
 * Worker thread body of the Google search's first load: searches the current query from page 1
 * and shows the results.
 */
class ItemCheckedChangeListener implements Runnable {
    final PicasaSearchFragment owner;

    ItemCheckedChangeListener(PicasaSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // searchQuery is read when the thread runs, not when this object is made.
            this.owner.searchPhotos(this.owner.searchQuery, 1);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even when the search threw, so the HTML shows whatever results the owner
        // holds.
        this.owner.buildSearchHtml();
    }
}
