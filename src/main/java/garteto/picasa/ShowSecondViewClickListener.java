package garteto.picasa;

import android.view.View;

class ShowSecondViewClickListener implements View.OnClickListener {

    final PicasaGalleryFragment this$0;

    ShowSecondViewClickListener(PicasaGalleryFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // Shows the flipper's second child, the counterpart of ShowFirstViewClickListener.
        this.this$0.flipper.setDisplayedChild(1);
    }
}
