/*
 * Sets owner.mode to 0 before showing the gallery, so a later profile load reopens the gallery
 * tab.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class TabAllClickListener implements android.view.View.OnClickListener {
    final UserPublicProfileActivity owner;

    TabAllClickListener(UserPublicProfileActivity activity) {
        owner = activity;
    }

    public void onClick(View arg0) {
        owner.mode = 0;
        owner.showGallery();
    }
}
