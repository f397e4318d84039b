package com.taldetor.android.api.activity;

import android.view.View;

import garteto.navigation.Navigator;

class BackPasswordClickListener implements View.OnClickListener {
    final UserPasswordChangeActivity activity;

    BackPasswordClickListener(UserPasswordChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Starts the startPicsInPhoto destination with no extras, then finishes this activity.
        Navigator.startPicsInPhoto(this.activity, null);
        this.activity.finish();
    }
}
