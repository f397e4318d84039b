/*
 * Background copy of the current image file to a name built from a string resource, the current
 * time and the export extension. It then dismisses the activity's progress dialog.
 */
package com.taldetor.android.photo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import garteto.util.BitmapLoader;

class SaveCacheThread extends Thread {
    final MainActivity activity;
    
    SaveCacheThread(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        String fileName = new StringBuilder(String.valueOf(this.activity.getString(2131296415)))
                .append(System.currentTimeMillis()).append(ImageExportSettings.getExtension()).toString();
        try {
            // A missing image file is only printed, and the dialog is still dismissed below.
            BitmapLoader.saveToFile(this.activity.getApplicationContext(),
                    null, fileName, new FileInputStream(activity.getImagePath()), true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Any exception from dismiss, including a null dialog, is swallowed so the thread ends
        // without error.
        try {
            activity.progressDialog.dismiss();
        } catch (Exception e) {        
        }
    }
}
