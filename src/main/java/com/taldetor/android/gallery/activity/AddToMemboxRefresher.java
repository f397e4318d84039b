/*
 * Tells the activity's adapter that its data changed; post it to the UI thread, since adapter
 * updates belong there.
 */
package com.taldetor.android.gallery.activity;

class AddToMemboxRefresher implements Runnable {
    final AddToMemboxActivity activity;
    
    AddToMemboxRefresher(final AddToMemboxActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        this.activity.adapter.notifyDataSetChanged();
    }
}
