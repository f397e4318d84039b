/*
 * Handles a tap on an item in the search fragment's list by making that entry the new search query
 * and reloading results. It shows progress and records the query and selection on the fragment. It
 * then posts a highlight refresh to the UI thread and starts a worker thread that fetches results.
 */
package garteto.picasa;

import android.view.View;
import android.widget.AdapterView;

class AlbumClickListener implements AdapterView.OnItemClickListener
{
    final PicasaSearchFragment owner;
    
    AlbumClickListener(final PicasaSearchFragment owner) {
        super();
        this.owner = owner;
    }
    
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        this.owner.showProgress();
        // The query must be stored before the worker thread starts below, because that thread
        // reads it back from the fragment.
        this.owner.searchQuery = (String)parent.getItemAtPosition(position);
        // Tapping the item that is already selected skips the highlight and placeholder refresh
        // but still reloads the results.
        if (this.owner.selectedIndex != position) {
            this.owner.selectedIndex = position;
            this.owner.activity.runOnUiThread(new RefreshAlbumRunnable(this));
        }
        new Thread(new AlbumRefreshRunnable(this)).start();
    }
}
