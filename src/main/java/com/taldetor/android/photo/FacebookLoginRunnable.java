/*
 * Reads the "like" value from the check activity's result and, when it does not parse as true,
 * records a page view and opens the like page using the owner's activity.
 */
package com.taldetor.android.photo;

import com.taldetor.android.AppLog;
import com.taldetor.android.facebook.activity.FacebookCheckAppLike;

import garteto.intents.IntentUtils;
import garteto.util.Analytics;

/**
 * After the like check has logged in: a user who does not like the app yet is sent to its like
 * page.
 */
class FacebookLoginRunnable implements Runnable {
    final FacebookLogoutListener owner;
    private final FacebookCheckAppLike fbActivity;

    FacebookLoginRunnable(FacebookLogoutListener owner, FacebookCheckAppLike fbActivity) {
        this.owner = owner;
        this.fbActivity = fbActivity;
    }

    @Override
    public void run() {
        try {
            String like = fbActivity.getResult().getString("like");
            AppLog.debug("fb user is logged & app like is +++++++++++ " + like);
            // Boolean.parseBoolean is true only for "true" in any case, so null or any other text
            // also counts as not liked and opens the page.
            if (!Boolean.parseBoolean(like)) {
                Analytics.getInstance(owner.activity).trackPageView("dialog_like_app");
                IntentUtils.openLikePage(owner.activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
