/*
 * Builds a BitmapDrawable from an image stream and shows it as the ImageView's background;
 * ImageLoadCallback posts it to the UI thread, so the view is changed there.
 */
package garteto.dropbox;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.InputStream;

/**
* Runnable that sets an image stream as the background of an ImageView
* 
*/
class BitmapSetter implements Runnable {

    final ImageLoadCallback imageCallback;
    private final InputStream stream;
    private final ImageView imageView;

    BitmapSetter(ImageLoadCallback imageCallback, InputStream stream,
            ImageView imageView) {
        this.imageCallback = imageCallback;
        this.stream = stream;
        this.imageView = imageView;
    }

    public void run() {

        BitmapDrawable drawable = new BitmapDrawable(stream);

        // Clears any bitmap set as the image so it cannot cover the new background.
        imageView.setImageBitmap(null);
        imageView.setBackgroundDrawable(drawable);
    }
}
