/*
 * Worker-thread load for the fragment reached through AlbumItemClickListener. The query
 * "interesting" loads featured photos, and any other query runs a search. Both paths first post a
 * title update to the UI thread and finish by building the gallery HTML.
 */
package garteto.picasa;

import java.io.IOException;

import org.json.JSONException;

class LoadAlbumsRunnable implements Runnable
{
    final AlbumItemClickListener owner;
    
    LoadAlbumsRunnable(final AlbumItemClickListener owner) {
        super();
        this.owner = owner;
    }
    
    public void run() {
        try {
            // searchQuery must be non-null at this point, since equals is called on it.
            if (this.owner.owner.searchQuery.equals("interesting")) {
                this.owner.owner.searchQuery = "interesting";
                this.owner.owner.activity.runOnUiThread(new UpdateTitleAlternateRunnable(this));
                this.owner.owner.loadFeaturedPhotos();
            }
            else {
                this.owner.owner.activity.runOnUiThread(new UpdateTitleRunnable(this));
                this.owner.owner.searchPhotos(this.owner.owner.searchQuery);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        catch (JSONException ex2) {
            ex2.printStackTrace();
        }
        // Fetch failures are only printed, so this still runs and shows whatever photos were
        // loaded before the error.
        this.owner.owner.buildGalleryHtml();
    }
}
