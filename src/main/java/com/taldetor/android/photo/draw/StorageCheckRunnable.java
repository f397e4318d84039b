/*
 * Checks storage through BitmapLoader and shows a toast only when none is available; it does
 * nothing otherwise and does not stop a save.
 */
package com.taldetor.android.photo.draw;

import com.taldetor.android.photo.R;

import garteto.util.BitmapLoader;
import garteto.util.ToastUtils;

/** Tells the user when there is no storage to save the drawing to. */
class StorageCheckRunnable implements Runnable {
    private final DrawingActivity activity;

    StorageCheckRunnable(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!BitmapLoader.isStorageAvailable(activity)) {
            ToastUtils.showToast(activity, R.string.sd_card_not_found);
        }
    }
}
