package garteto.picasa;

import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {

    final PicasaGalleryFragment this$0;
    final PicasaGalleryFragment owner;

    AlbumItemClickListener(PicasaGalleryFragment this$0) {
        this.this$0 = this$0;
        this.owner = this$0;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        this.this$0.hideProgress();
        this.this$0.searchQuery = (String) adapterView.getItemAtPosition(position);
        // Only a change of selection refreshes the adapter on the UI thread. The album load below
        // runs on every tap, even a repeat.
        if (this.this$0.selectedIndex != position) {
            this.this$0.selectedIndex = position;
            this.this$0.activity.runOnUiThread(new NotifyAdapterRunnable(this));
        }
        new Thread(new LoadAlbumsRunnable(this)).start();
    }
}
