/*
 * Runnable that appends one captured name to the activity's places adapter when run, and touches
 * no other list.
 */
package com.taldetor.android.maps;

class AddItemTask implements Runnable {
    private final String name;
    final MapCompassActivity activity;

    AddItemTask(MapCompassActivity activity, String name) {
        this.activity = activity;
        this.name   = name;
    }
    
    public void run() {
        activity.placesAdapter.add(name);
    }
}
