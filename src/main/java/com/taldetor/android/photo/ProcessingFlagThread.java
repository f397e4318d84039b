/*
 * Background save of the buffer image, with isAdLoaded set to true while the save runs and reset
 * to false once it returns.
 */
package com.taldetor.android.photo;

class ProcessingFlagThread extends Thread {
    final MainActivity activity;
    
    ProcessingFlagThread(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        this.activity.isAdLoaded = true;
        this.activity.saveBufferImage(ImageExportSettings.format);
        this.activity.isAdLoaded = false;
    }
}
