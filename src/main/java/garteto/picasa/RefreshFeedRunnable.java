/*
 * Worker-thread reload of the first results page for the fragment's current query: it clears the
 * old photos, ignores I/O and JSON errors, then rebuilds the search HTML.
 */
package garteto.picasa;

import java.io.IOException;

import org.json.JSONException;

class RefreshFeedRunnable implements Runnable
{
    final SearchClickListener owner;
    
    RefreshFeedRunnable(final SearchClickListener owner) {
        super();
        this.owner = owner;
    }
    
    public void run() {
        try {
            this.owner.fragment.photos.clear();
            this.owner.fragment.searchPhotos(this.owner.fragment.searchQuery, 1);
        }
        catch (IOException ex2) {}
        catch (JSONException ex) {}
        this.owner.fragment.buildSearchHtml();
    }
}
