/*
 * Passes a click on to the owning fragment's showUserFragment, so the fragment keeps the handling
 * logic.
 */
package garteto.picasa;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final PicasaGalleryFragment owner;

    RefreshClickListener(PicasaGalleryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.showUserFragment();
    }
}
