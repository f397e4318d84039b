/*
 * Runnable for a worker thread: it loads the featured photos into the owner, then has the owner
 * build the gallery HTML.
 */
package garteto.picasa;

import java.io.IOException;

import org.json.JSONException;

/**
 * Worker thread body of the gallery's first load: fetches the featured photos and shows them.
 */
class FollowToggleCallback implements Runnable {
    final PicasaGalleryFragment owner;

    FollowToggleCallback(PicasaGalleryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            this.owner.loadFeaturedPhotos();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the catches, so the HTML is built even when loading threw, from whatever
        // data the owner holds.
        this.owner.buildGalleryHtml();
    }
}
