package com.taldetor.android.photo;

class ProcessImageThread extends Thread {
    final MainActivity activity;
    
    ProcessImageThread(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        MainActivity.access$4000(this.activity, ImageExportSettings.format);
        // Views may only be touched on the UI thread. The dialog is dismissed there before
        // access$2500 runs on this thread.
        this.activity.runOnUiThread(new DismissDialogRunnable(this));
        MainActivity.access$2500(this.activity, this.activity.getImagePath(), this.activity.getBufferData(), 0);
    }
}
