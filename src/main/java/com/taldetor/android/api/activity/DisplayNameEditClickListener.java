/*
 * Opens the display-name edit screen, reusing the settings screen's own intent and extras, with
 * request code 15 so the result returns to the owner.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;
import android.view.View;

class DisplayNameEditClickListener implements android.view.View.OnClickListener {
    final ProfileSettingsActivity owner;

    DisplayNameEditClickListener(ProfileSettingsActivity activity) {
        owner = activity;
    }

    public void onClick(View view) {
        Intent i = owner.getIntent();
        i.setClass(owner.activity, UserDisplayNameEditActivity.class);
        owner.startActivityForResult(i, 15);
    }
}
