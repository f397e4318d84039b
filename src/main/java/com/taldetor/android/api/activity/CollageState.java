/*
 * Carries an exception out of a MemboxLoadThread so that, when run, its message is shown as a
 * toast on that thread's activity.
 */
package com.taldetor.android.api.activity;

import garteto.util.ToastUtils;

class CollageState implements Runnable {
    private final Exception e;
    final MemboxLoadThread thread;

    CollageState(MemboxLoadThread thread, Exception e) {
        this.thread = thread;
        this.e = e;
    }

    @Override
    public void run() {
        ToastUtils.showToast(this.thread.activity, this.e.getMessage());
    }
}
