/*
 * Click handler that starts the start screen from the fragment's host activity and then finishes
 * that activity.
 */
package garteto.login;

import android.view.View;

import garteto.launcher.PicsInPhotoLauncher;

/**
 * Back button of the sign-up form: opens the start screen and closes the login screen.
 */
class BackPasswordClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    BackPasswordClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PicsInPhotoLauncher.startPicsInPhoto(this.fragment.activity, null);
        // Finishing only after the launch means the login activity does not stay beneath the new
        // screen.
        this.fragment.activity.finish();
    }
}
