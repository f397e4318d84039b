/*
 * Writes a loaded score into the profile's score view. When the profile user's id equals the
 * session user's id, the full picture count is shown; otherwise only the public picture count is
 * shown.
 */
package com.taldetor.android.api.activity;

import android.widget.TextView;
import garteto.social.UserProfile;
import garteto.api.SessionManager;

class ScoreDisplayRunnable implements Runnable {
    final ScoreLoadThread owner;

    private final UserProfile score;

    ScoreDisplayRunnable(ScoreLoadThread scoreloadthread, UserProfile score) {
        owner = scoreloadthread;
        this.score = score;
    }

    public void run() {
        int points = 0;
        if(owner.owner.user.getId().equals(SessionManager.getInstance().getUser().getId()))
            points = score.getPicCount();
        else
            points = score.getPublicPicCount();
        ((TextView) owner.owner.findViewById(R.id.score_value)).setText(String.valueOf(points));
    }
}
