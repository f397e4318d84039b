package com.taldetor.android.gallery.activity;

import android.os.Handler;

import garteto.util.AlertDialogs;

class AddToMemboxHandlerTask implements Runnable {
    final AddToMemboxActivity activity;
    
    AddToMemboxHandlerTask(final AddToMemboxActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread.
        AlertDialogs.show(this.activity, new Handler());
    }
}
