/*
 * Sets the same fixed label on two text views found in the fragment's root view. It must run on
 * the UI thread, since Android views may only be changed there.
 */
package garteto.picasa;

import android.widget.TextView;

import com.taldetor.android.R;

class SetTitleRunnable implements Runnable {

    final PicasaGalleryFragment owner;

    SetTitleRunnable(PicasaGalleryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((TextView) this.owner.rootView.findViewById(R.id.picasa_Category_Text)).setText("Picasa 'interesting'");
        ((TextView) this.owner.rootView.findViewById(R.id.picasa_Gallery_Text)).setText("Picasa 'interesting'");
    }
}
