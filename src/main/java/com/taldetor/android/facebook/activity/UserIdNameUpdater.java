/*
 * Stores the id and name from the current-user response into the friends activity; it is posted to
 * the UI thread.
 */
package com.taldetor.android.facebook.activity;

import garteto.errors.CodedException;
import garteto.errors.JsonUtil;

class UserIdNameUpdater implements Runnable {
   final FriendsRequestListener owner;

   private final String json;

   UserIdNameUpdater(FriendsRequestListener owner, String json) {
      this.owner = owner;
      this.json = json;
   }

   @Override
   public void run() {
      try {
         owner.activity.userId = JsonUtil.parseJson(json).getString("id");
         // The response is parsed again here. If id is missing, name is never set, and the failure
         // is only printed.
         owner.activity.userName = JsonUtil.parseJson(json).getString("name");
      } catch (CodedException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
