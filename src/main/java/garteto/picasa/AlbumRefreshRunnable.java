/*
 * Runs on a worker thread to fetch the first page of results for the search fragment's current
 * query, then rebuilds the result HTML even when the fetch failed.
 */
package garteto.picasa;

import java.io.IOException;

import org.json.JSONException;

class AlbumRefreshRunnable implements Runnable
{
    final AlbumClickListener owner;
    
    AlbumRefreshRunnable(final AlbumClickListener owner) {
        super();
        this.owner = owner;
    }
    
    public void run() {
        try {
            // Clearing first keeps photos from the previous query out of the new results.
            this.owner.owner.photos.clear();
            this.owner.owner.searchPhotos(this.owner.owner.searchQuery, 1);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        catch (JSONException ex2) {
            ex2.printStackTrace();
        }
        this.owner.owner.buildSearchHtml();
    }
}
