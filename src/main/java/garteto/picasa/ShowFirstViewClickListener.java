/*
 * Switches the fragment's view flipper to its child at index 0 on click;
 * ShowSecondViewClickListener is the counterpart for index 1.
 */
package garteto.picasa;

import android.view.View;

class ShowFirstViewClickListener implements View.OnClickListener {

    final PicasaGalleryFragment owner;

    ShowFirstViewClickListener(PicasaGalleryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.flipper.setDisplayedChild(0);
    }
}
