/*
 * Passes the id of the newly checked radio button straight to setPermissionMode, so the radio view
 * ids themselves act as the mode values.
 */
package com.taldetor.android.api.activity;

import android.widget.RadioGroup;

class MemboxViewModeListener implements RadioGroup.OnCheckedChangeListener {
    final MemboxManageActivity owner;

    MemboxViewModeListener(MemboxManageActivity activity) {
        owner = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        owner.setPermissionMode(checkedId);
    }
}
