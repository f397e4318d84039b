/*
 * When run, it only finishes the sign-in activity; no result is set here.
 */
package com.taldetor.android.picasa;

/**
 * Ends the sign-in screen after a failed token exchange.
 */
class AuthErrorUpdater implements Runnable {
    final PicasaAuthAndAlbumsActivity activity;

    AuthErrorUpdater(PicasaAuthAndAlbumsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
