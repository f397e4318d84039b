/*
 * Runnable that appends its captured name to the activity's places adapter only, leaving
 * placeNames untouched.
 */
package com.taldetor.android.maps;

class AddNameTask implements Runnable {
    private final String name;    
    final MapCompassActivity activity;

    AddNameTask(MapCompassActivity activity, String name) {
        this.activity = activity;
        this.name   = name;
    }
    
    public void run() {
        activity.placesAdapter.add(name);
    }

}
