/*
 * Done handler for the share screen that counts the checked row boxes. With none checked it closes
 * the screen as cancelled; otherwise it opens dialog 0.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import java.util.Iterator;
import java.util.Set;

class ShareDoneClickListener implements View.OnClickListener {
    final MemboxShareWithActivity owner;

    ShareDoneClickListener(MemboxShareWithActivity activity) { 
	    owner = activity; 
	}

    @Override
    public void onClick(View v) {
        // The count comes from the bound checkboxes in userPermissions, not from selectedUsers, so
        // only rows that have been shown are counted.
        Set<Integer> set = owner.userPermissions.keySet();
        Iterator<Integer> iter = set.iterator();
        int cnt = 0;
        while (iter.hasNext()) {
            final Integer key = iter.next();
            CheckBox cb = owner.userPermissions.get(key);
            if (cb.isChecked()) {
                cnt++;
            }
        }

        if (cnt == 0) {
            owner.setResult(Activity.RESULT_CANCELED);
            owner.finish();
        } else {
            owner.showDialog(0);
        }
    }
}
