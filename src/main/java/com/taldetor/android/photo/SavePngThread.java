/*
 * Background job that saves the image as PNG and copies it to a timestamped .png file in the
 * folder named by a string resource. It dismisses the progress dialog if it is showing. It then
 * passes the copy's path to IntentUtils.uploadToPicsin with a label chosen by the image's source.
 */
package com.taldetor.android.photo;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import garteto.intents.IntentUtils;
import garteto.util.BitmapLoader;

class SavePngThread extends Thread {
    final MainActivity activity;
    
    SavePngThread(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        File transferImage = null;
        // If saving fails, nothing else happens and the progress dialog is left as it is.
        if (this.activity.saveImage(Bitmap.CompressFormat.PNG)) {
            // The name is the resource text, an underscore, the millisecond timestamp and .png.
            String pngFileName = new StringBuilder(String.valueOf(this.activity.getString(2131296415))).append("_")
                    .append(System.currentTimeMillis()).append(".png").toString();
            try {
                FileInputStream inputStream = new FileInputStream(activity.getImagePath());
                transferImage = BitmapLoader.saveToFile(activity,
                        activity.getResources().getString(2131296418), pngFileName, inputStream, false);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Returning here skips both the dismiss and the upload.
                return;
            }

            // Dismiss is tried only for an existing, visible dialog, and any exception is
            // swallowed.
            if ((activity.progressDialog != null) && (activity.progressDialog.isShowing()))
                try {
                    activity.progressDialog.dismiss();
                } catch (Exception e) {
                }
            // comingFrom 1 and 4 take priority over launchMode. Otherwise launchMode 2 selects
            // Collage, 5 selects Drawing, and any other value falls back to Photo.
            if (activity.comingFrom == 1) {
                IntentUtils.uploadToPicsin((Context) activity, transferImage.getAbsolutePath(), "Drawing");
            } else if (activity.comingFrom == 4) {
                IntentUtils.uploadToPicsin((Context) activity, transferImage.getAbsolutePath(), "Camera");
            } else {
                switch (activity.launchMode) {
                case 2:
                    IntentUtils.uploadToPicsin((Context) activity, transferImage.getAbsolutePath(), "Collage");
                    break;
                case 5:
                    IntentUtils.uploadToPicsin((Context) activity, transferImage.getAbsolutePath(), "Drawing");
                    break;
                default:
                    IntentUtils.uploadToPicsin((Context) activity, transferImage.getAbsolutePath(), "Photo");
                }
            }
        }
    }
}
