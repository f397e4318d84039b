/*
 * Sets the score view to "0"; ScoreLoadThread posts it when GalleryApi.getUser throws
 * ApiException.
 */
package com.taldetor.android.api.activity;

import android.widget.TextView;

class ZeroScoreRunnable implements Runnable {
    final ScoreLoadThread owner;

    ZeroScoreRunnable(ScoreLoadThread scoreloadthread) {
        owner = scoreloadthread;
    }

    public void run() {
        ((TextView) owner.owner.findViewById(R.id.score_value)).setText("0");
    }
}
