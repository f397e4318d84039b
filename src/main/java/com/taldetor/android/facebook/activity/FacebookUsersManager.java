/*
 * Posts a photo to the Facebook user's wall with a given access token, and reads the saved account
 * list. postPhotoToWall builds a fresh session from appId and the token and saves it. When that
 * session is valid, it sends a POST to me/feed with picture, link and caption fields, and
 * WallPostRequestListener3 receives the answer. getAccounts reloads the accounts field from
 * account storage under fbAccounts on every call, with an empty array as the default.
 */
package com.taldetor.android.facebook.activity;

import android.content.Context;
import android.os.Bundle;

import com.taldetor.android.AppLog;

import garteto.api.SessionManager;
import garteto.errors.FacebookSession;
import garteto.errors.GraphRequester;
import garteto.facebook.SessionStore;
import garteto.util.AccountStorage;
import garteto.util.NetworkUtils;

import org.json.JSONArray;

public class FacebookUsersManager {
   public final String         TAG                  = FacebookUsersManager.class.getSimpleName() + " - ";
   public String               appId                = "";
   public JSONArray            accounts             = new JSONArray();
   public Context              context;

   private FacebookSession     session              = null;
   private GraphRequester      request              = null;

   public FacebookUsersManager(Context context, String apiKey) {
      this.context = context;
      this.appId = apiKey;
   }

   public JSONArray getAccounts() {
      accounts = new AccountStorage().loadJsonArray(context, "fbAccounts", new JSONArray());
      return accounts;
   }

   public void postPhotoToWall(final String accessToken, String photoId, String msg) {
      try {
         session = new FacebookSession(appId);
         request = new GraphRequester(session);

         session.setAccessToken(accessToken);
         // An expiry of 0 is set on the session, and isSessionValid below then decides whether the
         // post goes out at all.
         session.setAccessExpires(0L);

         SessionStore.saveSession(session, context);

         if (session.isSessionValid()) {
            String imageUrl = "http://photoshare.example/items/" + photoId;
            String photoUrl = "http://photoshare.example/user/" + SessionManager.getInstance().getUser().getUsername() + "/item/" + photoId;
            AppLog.debug("FacebookUsersManager", "imageUrl : " + imageUrl);

            final Bundle parameters = new Bundle();
            parameters.putString("picture", imageUrl);
            parameters.putString("source", imageUrl);
            // photoUrl is built by concatenation, so it is never null here and the link is always
            // the per-user item page.
            parameters.putString("link", (photoUrl != null) ? photoUrl : imageUrl);
            parameters.putString("name", "View on PhotoShare");
            parameters.putString("caption", msg);
            parameters.putString("description", "Taken with an Android device.");

            // Without a network nothing is sent and no listener runs, so the caller gets no result
            // for this post.
            if (NetworkUtils.isNetworkAvailable(context)) {
               request.request("me/feed", parameters, "POST", new WallPostRequestListener3(this), null);
            }
         }
      } catch (Exception e) {
         // Any exception while building or sending is only printed, and the method returns
         // normally.
         e.printStackTrace();
      }
   }
}
