/*
 * Background job that saves the image in the export format and copies it to a cache_-prefixed,
 * timestamped file. It then dismisses the progress dialog and offers the copy through
 * ToastUtils.shareImage with the given title and targets.
 */
package com.taldetor.android.photo;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import garteto.util.BitmapLoader;
import garteto.util.ToastUtils;

class ShareImageThread extends Thread {
    final MainActivity activity;
    
    private final String[] targets;
    
    private final String title;
    
    ShareImageThread(MainActivity activity, String title, String[] targets) {
        this.activity = activity;
        this.title = title;
        this.targets = targets;
    }

    @Override
    public void run() {
        File transferImage = null;

        // When saving fails, the thread ends without dismissing the dialog or sharing.
        if (activity.saveImage(ImageExportSettings.format)) {
            String fileName = "cache_" + System.currentTimeMillis() + ImageExportSettings.getExtension();
            try {
                transferImage = BitmapLoader.saveToFile(activity, activity.getResources().getString(2131296418), fileName,
                        new FileInputStream(activity.getImagePath()), false);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A missing source file also ends the thread before the dismiss.
                return;
            }

            String uri = "file://" + transferImage.getPath();

            try {
                // Dismiss errors, including a null dialog, are swallowed so sharing still
                // proceeds.
                activity.progressDialog.dismiss();
            } catch (Exception e) {
            }

            ToastUtils.shareImage(activity, Uri.parse(uri), title, targets);
        }
    }
}
