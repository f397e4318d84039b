/*
 * Carries one worker outcome to the UI thread; a refusal takes precedence over any error.
 */
package com.taldetor.android.twitter;

/**
 * Shows a TwitterWorker's outcome on the UI thread: a refused sign-in, success (no error) or an error.
 */
class TwitterResult implements Runnable {
    final TwitterOAuthActivity activity;
    private final boolean refused;
    private final String error;

    TwitterResult(TwitterOAuthActivity activity, boolean refused, String error) {
        this.activity = activity;
        this.refused = refused;
        this.error = error;
    }

    @Override
    public void run() {
        if (refused) {
            activity.signInRefused();
        } else {
            // A null error means success: (false, null) calls finishWith(true, null), and (false,
            // "x") calls finishWith(false, "x").
            activity.finishWith(error == null, error);
        }
    }
}
