/*
 * Shows a short toast from a raw string resource id and then finishes the drawing activity; it
 * creates a toast, so it is meant to run on the UI thread.
 */
package com.taldetor.android.photo.draw;

import android.widget.Toast;

/** After posting from the exit dialog, says the drawing went to Facebook and closes. */
class PostFbDoneRunnable implements Runnable {
    private final DrawingActivity activity;

    PostFbDoneRunnable(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, activity.getString(2131296584), Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
