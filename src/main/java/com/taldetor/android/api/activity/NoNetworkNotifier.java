/*
 * Places a given message in the TextView with id 2131428300 when run; because it touches a view,
 * it has to run on the UI thread.
 */
package com.taldetor.android.api.activity;

import android.widget.TextView;

class NoNetworkNotifier implements Runnable {
    private final String message;
    final UserPublicProfileActivity activity;

    NoNetworkNotifier(UserPublicProfileActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        ((TextView) this.activity.findViewById(2131428300)).setText(this.message);
    }
}
