/*
 * Runs addToMembox with a fixed id and name on its own thread, reached through two levels of
 * listeners.
 */
package com.taldetor.android.gallery.activity;

/** Adds the item to the tapped membox off the UI thread. */
class GroupActionThread extends Thread {
    final GalleryViewItemClickListener2 listener;
    private final int id;
    private final String name;

    GroupActionThread(GalleryViewItemClickListener2 listener, int id, String name) {
        this.listener = listener;
        this.id = id;
        this.name = name;
    }

    @Override
    public void run() {
        // The id is boxed to Integer for the call, which runs on this worker thread, not the UI
        // thread.
        this.listener.listener.activity.addToMembox(Integer.valueOf(this.id), this.name);
    }
}
