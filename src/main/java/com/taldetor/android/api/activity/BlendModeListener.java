/*
 * When run, it refreshes the owner's user list and then updates the header with the adapter's
 * current count, reaching the owner through the MemboxDeleteConfirmListener.
 */
package com.taldetor.android.api.activity;

class BlendModeListener implements Runnable {
    final MemboxDeleteConfirmListener listener;

    BlendModeListener(MemboxDeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.owner.userAdapter.notifyDataSetChanged();
        this.listener.owner.updateHeader(this.listener.owner.userAdapter.getCount());
    }
}
