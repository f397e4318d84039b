/*
 * Sets owner.mode to 2 before showing memboxes, so a later profile load returns to the memboxes
 * tab.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class TabSecondClickListener implements android.view.View.OnClickListener {
    final UserPublicProfileActivity owner;

    TabSecondClickListener(UserPublicProfileActivity activity) {
        owner = activity;
    }

    public void onClick(View arg0) {
        owner.mode = 2;
        owner.showMemboxes();
    }
}
