/*
 * Loads the membox list through loadMemboxes2 away from the thread that starts it.
 */
package com.taldetor.android.gallery.activity;

class AddToMemboxThread extends Thread {
    final AddToMemboxActivity activity;
    
    AddToMemboxThread(final AddToMemboxActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Any exception is only printed, so the activity gets no failure signal from here.
        try {
            this.activity.loadMemboxes2();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
