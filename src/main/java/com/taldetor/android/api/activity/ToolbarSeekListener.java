/*
 * Stores its row position as the owner's pendingId and then requests dialog 1, so pendingId
 * already names this row when that dialog is created or shown.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class ToolbarSeekListener implements View.OnClickListener {
    private final int position;
    final MemboxListAdapter adapter;

    ToolbarSeekListener(MemboxListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.owner.pendingId = this.position;
        this.adapter.owner.showDialog(1);
    }
}
