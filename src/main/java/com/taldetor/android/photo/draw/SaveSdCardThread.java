/*
 * Runs off the UI thread: it streams the file at the activity's drawing path into storage, under a
 * name built from a string resource, the current time in milliseconds and the export extension. It
 * then dismisses the activity's progress dialog, which must be set before the thread starts.
 */
package com.taldetor.android.photo.draw;

import com.taldetor.android.photo.ImageExportSettings;
import com.taldetor.android.photo.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import garteto.util.BitmapLoader;

/** Copies the saved drawing into the pictures folder under a timestamped name, then closes the progress dialog. */
class SaveSdCardThread extends Thread {
    private final DrawingActivity activity;

    SaveSdCardThread(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String name = activity.getString(R.string.sd_drawing_name) + "_" + System.currentTimeMillis() + ImageExportSettings.getExtension();
        try {
            BitmapLoader.saveToFile(activity.getApplicationContext(), null, name, new FileInputStream(activity.getDrawingPath()), true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Any exception from dismissing is caught and ignored, so the thread always ends
            // without throwing.
            activity.progressDialog.dismiss();
        } catch (Exception e) {
        }
    }
}
