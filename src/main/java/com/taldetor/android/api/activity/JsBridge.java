/*
 * Redraws the user-count header from the size of the membox's user list and notifies the user
 * adapter; because it touches views, it has to run on the UI thread.
 */
package com.taldetor.android.api.activity;

class JsBridge implements Runnable {
    final MemboxManageActivity owner;

    JsBridge(MemboxManageActivity activity) {
        owner = activity;
    }

    @Override
    public void run() {
        owner.updateHeader(owner.membox.getUsers().size());
        owner.userAdapter.notifyDataSetChanged();
    }
}
