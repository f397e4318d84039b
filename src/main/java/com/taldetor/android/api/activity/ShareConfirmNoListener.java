/*
 * Handles the "no" answer of the share confirm dialog: each selected user still holding null gets
 * 0, and then saveAndFinish is called.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

import java.util.Iterator;
import java.util.Set;

class ShareConfirmNoListener implements DialogInterface.OnClickListener {
    final MemboxShareWithActivity owner;

    ShareConfirmNoListener(MemboxShareWithActivity activity) { 
	    owner = activity; 
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Set<Integer> set = owner.selectedUsers.keySet();
        Iterator<Integer> iter = set.iterator();
        while (iter.hasNext()) {
            final Integer key = iter.next();
            Integer nc = owner.selectedUsers.get(key);
            // Entries that already hold a value keep it, so {4:null, 9:1} becomes {4:0, 9:1}.
            if (nc == null) {
                owner.selectedUsers.put(key, 0);
            }
        }

        owner.saveAndFinish();
    }
}
