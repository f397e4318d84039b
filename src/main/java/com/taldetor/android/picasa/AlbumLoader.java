/*
 * Runs two activity steps in order on whichever thread executes it: the placeholder page is built
 * before the album's photos are loaded.
 */
package com.taldetor.android.picasa;

/**
 * Worker thread body of the album screen: shows the placeholder grid, then loads the photos.
 */
class AlbumLoader implements Runnable {
    final PicasaAlbumPhotosActivity activity;

    AlbumLoader(PicasaAlbumPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.buildPlaceholderHtml();
        this.activity.loadAlbumPhotos();
    }
}
