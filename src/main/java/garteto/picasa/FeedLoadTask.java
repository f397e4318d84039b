/*
 * Fetches photos for the owner fragment's current search query on whatever thread runs it, then
 * builds the gallery HTML.
 */
package garteto.picasa;

import java.io.IOException;

import org.json.JSONException;

class FeedLoadTask implements Runnable
{
    final SearchClickListener2 owner;
    
    FeedLoadTask(final SearchClickListener2 owner) {
        super();
        this.owner = owner;
    }
    
    public void run() {
        try {
            this.owner.owner.searchPhotos(this.owner.owner.searchQuery);
        }
        catch (IOException ex2) {}
        catch (JSONException ex) {}
        // The I/O and JSON failures above are swallowed silently, so the gallery is still built
        // from whatever photos the fragment holds.
        this.owner.owner.buildGalleryHtml();
    }
}
