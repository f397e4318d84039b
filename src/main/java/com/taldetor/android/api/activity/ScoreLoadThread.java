/*
 * Fetches the profile user's score on a background thread and posts one runnable to the UI thread:
 * ScoreDisplayRunnable with the result, ZeroScoreRunnable on ApiException, or EmptyScoreRunnable
 * on any other exception.
 */
package com.taldetor.android.api.activity;

import garteto.social.UserProfile;
import garteto.errors.ApiException;
import garteto.gallery.GalleryApi;

class ScoreLoadThread extends Thread {
    final UserPublicProfileActivity owner;

    ScoreLoadThread(UserPublicProfileActivity activity) {
        owner = activity;
    }

    public void run() {
        try {
            UserProfile score = GalleryApi.getUser(owner.user.getId());
            // A null result posts nothing, so the score view keeps its current text.
            if(score != null)
                owner.runOnUiThread(new ScoreDisplayRunnable(this, score));
        } catch (ApiException werr) {
            owner.runOnUiThread(new ZeroScoreRunnable(this));
        } catch (Exception e) {
            owner.runOnUiThread(new EmptyScoreRunnable(this));
        }
    }

}
