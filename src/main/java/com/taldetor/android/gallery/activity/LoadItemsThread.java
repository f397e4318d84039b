/*
 * Fetches the profile for a GalleryView's user on a background thread and reports back on the UI
 * thread: a profile goes to TagListUpdater, and a null result marks the view loaded and resets its
 * adapter.
 */
package com.taldetor.android.gallery.activity;

import garteto.gallery.GalleryApi;
import garteto.errors.ApiException;
import garteto.social.UserProfile;

    class LoadItemsThread extends Thread {
        final GalleryView galleryView;

        LoadItemsThread(GalleryView galleryView) {
            this.galleryView = galleryView;
        }

        public void run() {
            try {
                UserProfile result = GalleryApi.getUser(galleryView.user.getId());
                if (result != null) {
                    galleryView.activity.runOnUiThread(new TagListUpdater(this, result));
                } else {
                    galleryView.loaded = true;
                    galleryView.activity.runOnUiThread(new AdapterResetRunnable(this));
                }
            } catch (ApiException e) {
                // A failure only sets loaded; nothing is posted to the UI thread.
                e.printStackTrace();
                galleryView.loaded = true;
            } catch (Exception e) {
                e.printStackTrace();
                galleryView.loaded = true;
            }
        }
    }
