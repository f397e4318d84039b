/*
 * Closes the MemboxLoadThread's activity with result code 2 when the load succeeded; after a
 * failure, running it does nothing and the screen stays open.
 */
package com.taldetor.android.api.activity;

class FinishResultRunnable implements Runnable {
    private final boolean success;
    final MemboxLoadThread thread;

    FinishResultRunnable(MemboxLoadThread thread, boolean success) {
        this.thread = thread;
        this.success = success;
    }

    @Override
    public void run() {
        if (this.success) {
            this.thread.activity.setResult(2);
            this.thread.activity.finish();
        }
    }
}
