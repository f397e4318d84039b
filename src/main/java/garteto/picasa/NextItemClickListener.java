package garteto.picasa;

import android.view.View;

class NextItemClickListener implements View.OnClickListener {

    final PicasaGalleryFragment this$0;

    NextItemClickListener(PicasaGalleryFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // Moves one step right only while a next tag exists, so the last item stays selected.
        if (this.this$0.gallery.getSelectedItemPosition() + 1 < this.this$0.tags.size()) {
            this.this$0.gallery.setSelection(this.this$0.gallery.getSelectedItemPosition() + 1, true);
        }
    }
}
