/*
 * Runnable that notifies the places adapter's observers, so the list redraws its rows and their
 * selection state.
 */
package com.taldetor.android.maps;

class RefreshAdapterTask implements Runnable {
    final MapCompassActivity activity;

    RefreshAdapterTask(MapCompassActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        activity.placesAdapter.notifyDataSetChanged();
    }
}
