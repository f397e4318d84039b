/*
 * Shows the same toast as the exit-dialog variant but leaves the drawing activity open.
 */
package com.taldetor.android.photo.draw;

import android.widget.Toast;

/** After a wall post from the menu, says the drawing went to Facebook. */
class PostFbWallDoneRunnable implements Runnable {
    private final DrawingActivity activity;

    PostFbWallDoneRunnable(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, activity.getString(2131296584), Toast.LENGTH_SHORT).show();
    }
}
