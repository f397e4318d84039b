/*
 * Builds the empty placeholder grid; startPhotosLoad posts it to the UI thread before the photo
 * load starts.
 */
package garteto.flickr;

class PlaceholderGridTask implements Runnable {

    final FlickrFragment fragment;

    PlaceholderGridTask(FlickrFragment flickrFragment) {
        this.fragment = flickrFragment;
    }

    @Override
    public void run() {
        this.fragment.buildPlaceholderGrid();
    }
}
