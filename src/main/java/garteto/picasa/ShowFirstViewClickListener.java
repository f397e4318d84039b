package garteto.picasa;

import android.view.View;

/**
 * Any click switches the fragment's flipper back to its first child.
 */
class ShowFirstViewClickListener implements View.OnClickListener {

    final PicasaGalleryFragment this$0;

    ShowFirstViewClickListener(PicasaGalleryFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this.this$0.flipper.setDisplayedChild(0);
    }
}
