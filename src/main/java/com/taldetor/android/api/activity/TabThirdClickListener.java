/*
 * Sets owner.mode to 3 before showing shares, so a later profile load reopens the shares tab.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class TabThirdClickListener implements android.view.View.OnClickListener {
    final UserPublicProfileActivity owner;

    TabThirdClickListener(UserPublicProfileActivity activity) {
        owner = activity;
    }

    public void onClick(View arg0) {
        owner.mode = 3;
        owner.showShares();
    }
}
