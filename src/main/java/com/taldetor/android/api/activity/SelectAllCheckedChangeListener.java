/*
 * Select-all toggle for the share screen. It sets every bound row checkbox in userPermissions to
 * the new state and adds or removes the same user ids in selectedUsers.
 */
package com.taldetor.android.api.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.Iterator;
import java.util.Set;

class SelectAllCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MemboxShareWithActivity owner;

    SelectAllCheckedChangeListener(MemboxShareWithActivity activity) {
        owner = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        Set<Integer> set = owner.userPermissions.keySet();
        Iterator<Integer> iter = set.iterator();

        while (iter.hasNext()) {
            final Integer key = iter.next();
            CheckBox cb = owner.userPermissions.get(key);
            // userPermissions only holds users whose rows getView has bound, so rows that were
            // never shown are not selected.
            cb.setChecked(isChecked);
            // Selected ids are stored with a null value; the confirm dialog listeners later
            // replace each null with 0 or 1.
            if (isChecked) {
                owner.selectedUsers.put(key, null);
            } else {
                owner.selectedUsers.remove(key);
            }
        }
    }
}
