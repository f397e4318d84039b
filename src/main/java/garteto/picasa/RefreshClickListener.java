package garteto.picasa;

import android.view.View;

/**
 * Any click reopens the user fragment, and the clicked view is ignored.
 */
class RefreshClickListener implements View.OnClickListener {

    final PicasaGalleryFragment this$0;

    RefreshClickListener(PicasaGalleryFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this.this$0.showUserFragment();
    }
}
