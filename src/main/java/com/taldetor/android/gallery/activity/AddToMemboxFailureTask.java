/*
 * Runs as a Runnable that shows an error toast from a string resource and then finishes the
 * activity.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.ToastUtils;

class AddToMemboxFailureTask implements Runnable {
    final AddToMemboxActivity activity;
    
    AddToMemboxFailureTask(final AddToMemboxActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        ToastUtils.showToast(this.activity, 2131296265);
        this.activity.finish();
    }
}
