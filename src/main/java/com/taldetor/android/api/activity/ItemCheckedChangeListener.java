/*
 * Passes every checked change of a share row's checkbox to the share activity's setUserShared,
 * together with the row position captured at bind time.
 */
package com.taldetor.android.api.activity;

import android.widget.CompoundButton;

class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ShareUserAdapter adapter;

    /**
     * The position is fixed when the row is bound, and getView replaces this listener each time it
     * rebinds the row.
     */
    private final int position;

    ItemCheckedChangeListener(ShareUserAdapter shareAdapter, int p) { 
	    adapter = shareAdapter; 
	    position = p;
	}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.owner.setUserShared(isChecked, position);
    }
}
