/*
 * Switches the fragment's view flipper to its child at index 1 on click, the counterpart of
 * ShowFirstViewClickListener for index 0.
 */
package garteto.picasa;

import android.view.View;

class ShowSecondViewClickListener implements View.OnClickListener {

    final PicasaGalleryFragment owner;

    ShowSecondViewClickListener(PicasaGalleryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.flipper.setDisplayedChild(1);
    }
}
