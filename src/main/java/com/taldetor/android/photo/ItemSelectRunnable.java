/*
 * Runnable that, through its owner chain, has the main view load a frame image. It passes the on
 * state, the mode FrameTables maps from the stored index, -1 and the stored label.
 */
package com.taldetor.android.photo;

import garteto.frames.FrameTables;

class ItemSelectRunnable implements Runnable {
    final TermsBackClickListener owner;
    private final int index;
    private final String label;

    ItemSelectRunnable(TermsBackClickListener owner, int index, String label) {
        this.owner = owner;
        this.index = index;
        this.label = label;
    }

    public void run() {
        owner.owner.owner.activity.mainView.loadFrameImage(FrameTables.STATE_ON, FrameTables.modeByEffect[index], -1, label);
    }
}
