/*
 * Background task that loads the first photos and then builds the fragment's page whatever the
 * load's outcome; failures are only printed.
 */
package garteto.flickr;

import java.io.IOException;

import org.json.JSONException;

/**
 * First load of the fragment, off the UI thread: Flickr's interesting photos, then the page.
 */
class LoadRunnable implements Runnable {

    final GalleryFragment fragment;

    LoadRunnable(GalleryFragment galleryFragment) {
        this.fragment = galleryFragment;
    }

    @Override
    public void run() {
        try {
            // Passes the fragment's itemSpacing field as it stands when the task runs.
            this.fragment.loadInterestingPhotos(this.fragment.itemSpacing);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // As in PhotoLoaderTask, the page is built after a failure too.
        this.fragment.buildPageHtml();
    }
}
