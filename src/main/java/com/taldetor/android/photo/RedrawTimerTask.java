/*
 * Timer task that posts a RedrawRunnable to the activity's UI thread on each tick, since TimerTask
 * runs on the timer's own thread.
 */
package com.taldetor.android.photo;

import java.util.TimerTask;

class RedrawTimerTask extends TimerTask {
    final MainActivity activity;
    
    RedrawTimerTask(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.runOnUiThread(new RedrawRunnable(this));
    }
}
