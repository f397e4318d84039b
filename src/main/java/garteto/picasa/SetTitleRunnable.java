package garteto.picasa;

import android.widget.TextView;

import com.taldetor.android.R;

/**
 * Sets both headers to the fixed 'interesting' title. It touches views, so it must run on the UI
 * thread.
 */
class SetTitleRunnable implements Runnable {

    final PicasaGalleryFragment this$0;

    SetTitleRunnable(PicasaGalleryFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        ((TextView) this.this$0.rootView.findViewById(R.id.picasa_Category_Text)).setText("Picasa 'interesting'");
        ((TextView) this.this$0.rootView.findViewById(R.id.picasa_Gallery_Text)).setText("Picasa 'interesting'");
    }
}
