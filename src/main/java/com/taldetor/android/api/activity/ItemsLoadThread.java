/*
 * Switches the public profile screen to mode 1 on click. One tab view gets translucent black
 * (#77000000, alpha 0x77), the other turns transparent, and showInfo runs with the mode already
 * set.
 */
package com.taldetor.android.api.activity;

import android.graphics.Color;
import android.view.View;

class ItemsLoadThread implements View.OnClickListener {
    final UserPublicProfileActivity activity;

    ItemsLoadThread(UserPublicProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.findViewById(2131428439).setBackgroundColor(Color.parseColor("#77000000"));
        this.activity.findViewById(2131428441).setBackgroundColor(0);
        this.activity.mode = 1;
        this.activity.showInfo();
    }
}
