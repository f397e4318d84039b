/*
 * Runnable that tells the activity's places adapter its data changed, which makes the attached
 * list redraw.
 */
package com.taldetor.android.maps;

class RefreshListTask implements Runnable {
    final MapCompassActivity activity;

    RefreshListTask(MapCompassActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        activity.placesAdapter.notifyDataSetChanged();
    }
}
