/*
 * Sets owner.mode to 1 before showing the info tab, so a later profile load reopens that tab.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class TabFirstClickListener implements android.view.View.OnClickListener {
    final UserPublicProfileActivity owner;

    TabFirstClickListener(UserPublicProfileActivity activity) {
        owner = activity;
    }

    public void onClick(View arg0) {
        owner.mode = 1;
        owner.showInfo();
    }
}
