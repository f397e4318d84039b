/*
 * Row click handler in ShareUserAdapter that toggles the row's checkbox and reports the new state
 * and the row position to the share activity.
 */
package com.taldetor.android.api.activity;

import android.view.View;
import android.widget.CheckBox;

class ItemCheckClickListener implements View.OnClickListener {
    final ShareUserAdapter adapter;

    private final CheckBox checkBox;
    private final int position;

    ItemCheckClickListener(ShareUserAdapter shareAdapter, CheckBox cb, int p) { 
		adapter = shareAdapter;
		checkBox = cb;
		position = p;
	}

    @Override
    public void onClick(View v) {
        // setChecked also fires the ItemCheckedChangeListener that getView set on this box, and
        // that listener calls setUserShared with the same values.
        checkBox.setChecked(!checkBox.isChecked());
        adapter.owner.setUserShared(checkBox.isChecked(), position);
    }
}
