/*
 * Downloads one photo's thumbnail on a background thread and hands the decoded bitmap to the
 * UiPoster for display on the UI thread. The thread starts itself in the constructor, so creating
 * it is enough to begin the download.
 */
package com.taldetor.android.picasa.adapter;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import garteto.model.PicasaPhoto;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloadThread extends Thread
{
    final ImageGridAdapter adapter;
    PicasaPhoto photo;
    UiPoster callback;
    ImageView imageView;
    
    public ImageDownloadThread(final ImageGridAdapter adapter, final PicasaPhoto photo, final UiPoster callback, final ImageView imageView) {
        super();
        this.adapter = adapter;
        this.photo = photo;
        this.callback = callback;
        this.imageView = imageView;
        this.start();
    }
    
    @Override
    public void run() {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection)new URL(this.photo.getThumbnailUrl()).openConnection();
            httpURLConnection.connect();
            // The stream is closed in the inner finally even if decoding throws, and the
            // connection is disconnected in the outer finally on every path.
            final InputStream inputStream = httpURLConnection.getInputStream();
            final BitmapDisplayRunnable bitmapDisplayRunnable;
            try {
                bitmapDisplayRunnable = new BitmapDisplayRunnable(this.imageView, BitmapFactory.decodeStream(inputStream));
            }
            finally {
                inputStream.close();
            }
            // The display task is posted only after a successful read. When an IOException occurs
            // nothing is posted, and the view keeps its placeholder.
            this.callback.post(bitmapDisplayRunnable);
        }
        catch (IOException ex3) {
            ex3.printStackTrace();
        }
        finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
