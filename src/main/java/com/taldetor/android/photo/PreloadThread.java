/*
 * The thread only schedules a GeoTextTimerTask on a daemon Timer, true in the constructor, to fire
 * 1500 ms after the thread runs.
 */
package com.taldetor.android.photo;

import java.util.Timer;

/** Started with the editor: after a short pause it schedules the geo text prompt. */
class PreloadThread extends Thread {
    final MainActivity activity;

    PreloadThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new Timer(true).schedule(new GeoTextTimerTask(this), 1500);
    }
}
