/*
 * Runnable that appends one name to both the places adapter and the activity's placeNames list, so
 * the displayed list and the name list stay in step.
 */
package com.taldetor.android.maps;

class AddNameToListsTask implements Runnable {
    private final String name;    
    final MapCompassActivity activity;

    AddNameToListsTask(MapCompassActivity activity, String name) {
        this.activity = activity;
        this.name   = name;
    }
    
    public void run() {
        activity.placesAdapter.add(name);
        activity.placeNames.add( name );
    }
}
