/*
 * Shows a short toast through the drawing activity, using one of that activity's own strings as
 * the text. Because it is a Runnable, a handler or runOnUiThread can run it, so the toast appears
 * on the UI thread.
 */
package com.taldetor.android.photo.draw;

import android.widget.Toast;

/** After an upload, says it succeeded. */
class UploadDoneRunnable implements Runnable {
    /**
     * Serves both as the toast's context and as the source of the message string.
     */
    private final DrawingActivity activity;

    UploadDoneRunnable(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, activity.getString(2131296585), Toast.LENGTH_SHORT).show();
    }
}
