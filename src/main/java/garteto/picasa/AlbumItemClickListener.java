/*
 * Handles a tap on an item in the fragment's adapter view: it hides the progress indicator, stores
 * the tapped item as the search query and loads albums on a new background thread. The selected
 * index and the adapter refresh change only when a different position is tapped, while a reload
 * starts on every tap, repeats included.
 */
package garteto.picasa;

import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {

    final PicasaGalleryFragment fragment;
    final PicasaGalleryFragment owner;

    AlbumItemClickListener(PicasaGalleryFragment fragment) {
        this.fragment = fragment;
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        this.fragment.hideProgress();
        this.fragment.searchQuery = (String) adapterView.getItemAtPosition(position);
        if (this.fragment.selectedIndex != position) {
            this.fragment.selectedIndex = position;
            // The adapter refresh is posted through the fragment's activity so that it runs on the
            // UI thread.
            this.fragment.activity.runOnUiThread(new NotifyAdapterRunnable(this));
        }
        new Thread(new LoadAlbumsRunnable(this)).start();
    }
}
