/*
 * Runnable posted by MapTouchListener that redraws the place list and scrolls it to the activity's
 * nearestIndex, reaching the activity through the listener.
 */
package com.taldetor.android.maps;

class SelectionRefreshTask implements Runnable {
    final MapTouchListener listener;

    SelectionRefreshTask(MapTouchListener listener) {
        this.listener = listener;
    }
    
    public void run() {
        listener.activity.placesAdapter.notifyDataSetChanged();
        listener.activity.listView.setSelection(listener.activity.nearestIndex);
    }
}
