/*
 * Reaches the activity through the owning RedrawTimerTask and resets the flipper to child 0; as a
 * view change it must run on the UI thread.
 */
package com.taldetor.android.photo;

/** Ends an internal promo: the ad flipper goes back to its first page. */
class RedrawRunnable implements Runnable {
    final RedrawTimerTask owner;

    RedrawRunnable(RedrawTimerTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.adFlipper.setDisplayedChild(0);
    }
}
