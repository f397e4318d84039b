/*
 * A click listener whose onClick ignores every click.
 */
package garteto.flickr;

import android.view.View;

/**
 * Click listener of the photo WebView; the cells handle their own clicks through "obj".
 */
class WebViewClickListener implements View.OnClickListener {

    final FlickrFragment fragment;

    WebViewClickListener(FlickrFragment flickrFragment) {
        this.fragment = flickrFragment;
    }

    @Override
    public void onClick(View view) {
    }
}
