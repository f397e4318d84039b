/*
 * Turns the me response into the owner's userInfo. An error mentioning validating access token or
 * Invalid access token reports failure and stops. Other errors fall through to parsing, where
 * missing fields cause failure. On success it records name, id, profile link, email and the
 * session's token, then calls onSuccess.
 */
package com.taldetor.android.facebook.activity;

import garteto.errors.BaseRequestListener;
import garteto.errors.CodedException;
import garteto.errors.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoListener extends BaseRequestListener {
   final UserInfoFetcher owner;

   public UserInfoListener(UserInfoFetcher owner) {
      this.owner = owner;
   }

   @Override
   public void onComplete(final String response, final Object state) {
      try {
         final JSONObject jsonObject = new JSONObject(response);

         if (jsonObject.has("error")) {
            JSONObject errObj = jsonObject.getJSONObject("error");
            String errorMessage = errObj.getString("message");

            System.out.println("GetUserInfoRequestListener - errorMessage = " + errorMessage);

            if (errorMessage.contains("validating access token") || errorMessage.contains("Invalid access token")) {
               if (owner.callback != null)
                  owner.callback.onFailure();

               return;
            }
         }
         // The response is parsed again through JsonUtil, whose CodedException is reported as a
         // failure below.
         final JSONObject responseJsonObj = JsonUtil.parseJson(response);
         String userName = responseJsonObj.getString("name");
         String userProfileUrl = responseJsonObj.getString("link");
         String userId = responseJsonObj.getString("id");
         // Email is required: a profile without it throws here and reports failure even though the
         // earlier fields were read.
         String userEmail = responseJsonObj.getString("email");

         String accessToken = owner.session.getAccessToken();

         // Keys are written into the existing userInfo object, so values from an earlier fetch are
         // overwritten, not merged.
         owner.userInfo.put("userName", userName);
         owner.userInfo.put("userId", userId);
         owner.userInfo.put("userProfileUrl", userProfileUrl);
         owner.userInfo.put("userEmail", userEmail);
         owner.userInfo.put("accessToken", accessToken);

         if (owner.callback != null)
            owner.callback.onSuccess();
      } catch (JSONException e) {
         e.printStackTrace();
         if (owner.callback != null)
            owner.callback.onFailure();
      } catch (CodedException e) {
         e.printStackTrace();
         if (owner.callback != null)
            owner.callback.onFailure();
      }
   }

}
