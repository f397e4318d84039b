/*
 * List item click handler that flips the tapped row's checkbox and passes the new state and the
 * position to setUserShared.
 */
package com.taldetor.android.api.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final MemboxShareWithActivity owner;

    ShareItemClickListener(MemboxShareWithActivity activity) {
        owner = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        CheckBox chkBox = (CheckBox) view.findViewById(R.id.membox_share_item_check);
        // setChecked also fires the change listener that getView bound to this box, and that
        // listener calls setUserShared with the same values.
        chkBox.setChecked(!chkBox.isChecked());

        owner.setUserShared(chkBox.isChecked(), position);
    }
}
