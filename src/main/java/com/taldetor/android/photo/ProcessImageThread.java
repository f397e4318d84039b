/*
 * Background job that saves the buffer image, posts DismissDialogRunnable to the UI thread, then
 * opens the drawing screen with the saved image path and buffer data.
 */
package com.taldetor.android.photo;

class ProcessImageThread extends Thread {
    final MainActivity activity;
    
    ProcessImageThread(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        this.activity.saveBufferImage(ImageExportSettings.format);
        this.activity.runOnUiThread(new DismissDialogRunnable(this));
        this.activity.openDrawing(this.activity.getImagePath(), this.activity.getBufferData(), 0);
    }
}
