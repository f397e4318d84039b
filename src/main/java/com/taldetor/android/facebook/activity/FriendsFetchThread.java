/*
 * Loads the signed-in user's friends on a background thread with an FQL query sent to the REST
 * endpoint, and stores the array in the activity's friends field. While picking, the user's own
 * entry is appended. The array is saved under fbFriends only if nothing is stored yet. The friends
 * page then loads on the UI thread and the progress dialog closes. On any failure the dialog
 * closes and an error toast appears.
 */
package com.taldetor.android.facebook.activity;

import java.net.URLEncoder;

import com.taldetor.android.R;

import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendsFetchThread extends Thread {
   final FacebookFriendsActivity activity;

   FriendsFetchThread(FacebookFriendsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      try {
         String query = "SELECT uid, name FROM user WHERE uid IN (SELECT uid1 FROM friend WHERE uid2=me())";
         String query2 = URLEncoder.encode(query);
         // The token is URL-encoded like the query so reserved characters stay intact in the query
         // string.
         String accessToken = URLEncoder.encode(activity.session.getAccessToken());
         String url = "https://api.facebook.com/method/fql.query?query=" + query2 + "&access_token=" + accessToken + "&format=json";

         JSONObject myFriend = new JSONObject();
         myFriend.put("uid", activity.userId);
         myFriend.put("name", activity.userName);

         activity.friends = NetworkUtils.fetchJsonArray(url);

         if (activity.isPicking == true) {
            // The user's own entry goes after the fetched friends; put with an index would
            // replace the first friend.
            activity.friends.put(myFriend);
         }

         // Only an empty or missing cache is filled; an existing fbFriends list is never
         // overwritten here.
         if (activity.accountStorage.loadJsonArray(activity.context, "fbFriends", new JSONArray()).length() == 0) {
            activity.accountStorage.saveJsonArray(activity.context, "fbFriends", activity.friends);
         }

         activity.runOnUiThread(new Runnable() {
            public void run() {
               // friends set above is what the page later receives through the script bridge, so
               // it must be assigned before this load.
               activity.webView.loadUrl("file:///android_asset/friends.html");
            }
         });
         DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
      } catch (Exception e) {
         e.printStackTrace();
         DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
         ToastUtils.showToast(activity, R.string.load_error_msg1);
      }

   }
}
