/*
 * Runnable that empties the activity's places adapter and then notifies its observers, so the
 * attached list view redraws empty.
 */
package com.taldetor.android.maps;

class ClearListTask implements Runnable {
    final MapCompassActivity activity;

    ClearListTask(MapCompassActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        activity.placesAdapter.clear();
        activity.placesAdapter.notifyDataSetChanged();                
    }
}
