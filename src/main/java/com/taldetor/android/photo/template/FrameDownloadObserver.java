/*
 * Receives a frame download's result map and stores its first key as the collage activity's path.
 * It dismisses the progress dialog, then posts FrameReadyRunnable to the UI thread when the path
 * is set, or HandlerRunnable when it is null.
 */
package com.taldetor.android.photo.template;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import garteto.util.DialogUtils;

//@formatter:off
/**
 * 
 * For creating the updates on the UI thread
 *
 */
//@formatter:on
class FrameDownloadObserver implements Observer {
	final DownloadThread thread;
	
	FrameDownloadObserver(DownloadThread thread){
		this.thread = thread;
	}
	
	@Override
    public void update(Observable arg0, final Object arg1) {
        @SuppressWarnings("unchecked")
		HashMap <String, String>map = (HashMap<String, String>) arg1;
        // The map must hold at least one entry, since only its first key is read.
        thread.activity.path = (String)(map.keySet().toArray())[0];
        
        DialogUtils.dismissProgressDialog(thread.activity, thread.activity.progressDialog);
        if (thread.activity.path != null)
            thread.activity.runOnUiThread(new FrameReadyRunnable(this));
        else
        	thread.activity.runOnUiThread(new HandlerRunnable(this));
    }
}
