package garteto.picasa;

import android.view.View;

class PreviousItemClickListener implements View.OnClickListener {

    final PicasaGalleryFragment this$0;

    PreviousItemClickListener(PicasaGalleryFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // Moves one step left only from position 1 or higher. At 0 the click does nothing.
        if (this.this$0.gallery.getSelectedItemPosition() - 1 >= 0) {
            this.this$0.gallery.setSelection(this.this$0.gallery.getSelectedItemPosition() - 1, true);
        }
    }
}
