/*
 * Delivers thumbnail results from the runner: a loaded stream goes to BitmapSetter on the UI
 * thread, and a failure puts the default icon behind the view.
 */
package garteto.dropbox;

import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

import com.taldetor.android.R;
import com.taldetor.android.dropbox.DropboxCallbackBase;

public class ImageLoadCallback extends DropboxCallbackBase {

    final DropboxFragment fragment;
    

    public ImageLoadCallback(DropboxFragment dialogView) {
        super();

        this.fragment = dialogView;
    }

    @Override
    public void onImageLoaded(InputStream stream, ImageView imageView) {
        fragment.activity.runOnUiThread(new BitmapSetter(this, stream, imageView));
    }
    
    @Override
    public void onThumbnailFailed(View pImageView) {
        // Sets the background directly, without the runOnUiThread step that onImageLoaded uses.
        pImageView.setBackgroundResource(R.drawable.default_icon);
    }
  
}
