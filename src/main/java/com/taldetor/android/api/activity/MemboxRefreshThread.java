/*
 * Runs MemboxManageActivity.loadMembox off the calling thread and prints any exception instead of
 * letting it end the thread uncaught.
 */
package com.taldetor.android.api.activity;

class MemboxRefreshThread extends Thread {
    final MemboxManageActivity owner;

    MemboxRefreshThread(MemboxManageActivity activity) {
        owner = activity;
    }

    @Override
    public void run() {
        try {
            owner.loadMembox();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
