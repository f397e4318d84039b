/*
 * Shows "0" as the score; ScoreLoadThread posts it when loading fails with an exception other than
 * ApiException.
 */
package com.taldetor.android.api.activity;

import android.widget.TextView;

class EmptyScoreRunnable implements Runnable {
    final ScoreLoadThread owner;

    EmptyScoreRunnable(ScoreLoadThread scoreloadthread) {
        owner = scoreloadthread;
    }

    public void run() {
        ((TextView) owner.owner.findViewById(R.id.score_value)).setText("0");
    }
}
