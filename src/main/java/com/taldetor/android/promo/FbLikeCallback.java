/*
 * Handles the outcome of a Facebook login check made through a FacebookCheckAppLike session. On
 * success it reads the "like" field from the session's result; when the app is not liked, it logs
 * a page view and opens the store URL in a browser through an ACTION_VIEW intent. Failure only
 * writes a debug log.
 */
package com.taldetor.android.promo;

import android.content.Intent;
import android.net.Uri;

import com.taldetor.android.AppLog;

import com.taldetor.android.facebook.activity.FacebookCheckAppLike;

import garteto.errors.FacebookLoginListener;
import garteto.util.Analytics;

class FbLikeCallback implements FacebookLoginListener {
    final PromoActions owner;
    private final FacebookCheckAppLike fbSession;
    private final String storeUrl;
    
    FbLikeCallback(PromoActions owner, FacebookCheckAppLike fbSession, String storeUrl) {
        this.owner = owner;
        this.fbSession = fbSession;
        this.storeUrl = storeUrl;
    }

    @Override
    public void onSuccess() {
        boolean isAppLiked = true;
        try {
            String like = this.fbSession.getResult()
                    .getString("like");
            
            AppLog.debug("fb user is logged & app like is +++++++++++ " + like);
            
            // Boolean.parseBoolean accepts only "true", ignoring case, so null or any other value
            // counts as not liked and opens the store page.
            isAppLiked = Boolean.parseBoolean(like);

            if (!isAppLiked) {
                Analytics.getInstance(this.owner.activity).trackPageView("dialog_like_app");
                Intent browserIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse(storeUrl));
                
                this.owner.activity.startActivity(browserIntent);
            }

        } catch (Exception e) {
            // Any exception, such as a missing result, is printed and swallowed, so no store page
            // is opened.
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure() {
        AppLog.debug("fb user is logouted ++++++++++++++++");

    }

}
