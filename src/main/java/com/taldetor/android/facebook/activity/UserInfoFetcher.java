/*
 * Loads a Facebook user's profile into userInfo and reports through an optional callback.
 * fetchUserInfo builds a session from appId. With a given token it saves that session; with a null
 * token it restores the stored one. A valid session sends a me request, and UserInfoListener fills
 * userInfo and calls onSuccess. An invalid session or an exception calls onFailure. setCallback
 * must be called before fetchUserInfo for any result to be reported.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;

import com.taldetor.android.AppLog;

import garteto.errors.FacebookSession;
import garteto.errors.GraphRequester;
import garteto.errors.FacebookLoginListener;
import garteto.facebook.SessionStore;

import org.json.JSONObject;

public class UserInfoFetcher {
   public static final String TAG = UserInfoFetcher.class.getSimpleName() + " - ";
   public Activity            activity;
   public FacebookSession     session;
   public JSONObject          userInfo    = new JSONObject();

   public String              appId       = "";
   public String              accessToken = "";

   FacebookLoginListener      callback;

   public UserInfoFetcher(Activity activity, String appId, String accessToken) {
      this.activity = activity;
      this.appId = appId;
      this.accessToken = accessToken;
   }

   public void fetchUserInfo() {
      session = new FacebookSession(appId);

      // An empty token is not null, so it takes this branch and replaces the stored session.
      if (accessToken != null) {
         try {
            AppLog.debug(TAG, "Get user info by access token ... ");

            session.setAccessToken(accessToken);
            session.setAccessExpires(0L);

            SessionStore.saveSession(session, activity);

            if (session.isSessionValid()) {
               requestUserInfo();
            } else {
               if (callback != null)
                  callback.onFailure();
            }
         } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
               callback.onFailure();
         }
      } else {
         SessionStore.restoreSession(session, activity);

         if (session.isSessionValid()) {
            AppLog.debug(TAG, " User is logged ... ");
            requestUserInfo();
         } else {
            try {
               if (callback != null)
                  callback.onFailure();
            } catch (Exception e) {
               AppLog.debug(TAG, "User is logouted ... ");
               e.printStackTrace();
            }

         }
      }
   }

   /**
    * The request answers asynchronously; userInfo stays empty until UserInfoListener completes.
    */
   public void requestUserInfo() {
      new GraphRequester(session).request("me", new UserInfoListener(this));
   }

   public void setCallback(FacebookLoginListener callback) {
      this.callback = callback;
   }

   public JSONObject getUserInfo() {
      return userInfo;
   }
}
