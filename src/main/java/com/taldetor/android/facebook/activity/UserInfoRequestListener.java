/*
 * Processes the me response after a login on the accounts screen and adds the account if it is
 * new. Errors follow userInitiated: a user-started login shows an error toast and finishes on
 * token errors, and other cases refresh the list. On success the user id is matched against stored
 * accounts. A known account in a user-started login only gets an already-exists toast. Otherwise a
 * new entry with token, id, name, link and email is appended and saved under fbAccounts.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

import garteto.errors.BaseRequestListener;
import garteto.errors.CodedException;
import garteto.errors.JsonUtil;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

import org.json.JSONObject;

public class UserInfoRequestListener extends BaseRequestListener {
   final FacebookShowAccountsActivity activity;

   public UserInfoRequestListener(FacebookShowAccountsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onComplete(final String response, final Object state) {
      try {
         AppLog.debug(activity.logTag, "user info response: " + response);

         final JSONObject jsonObject = new JSONObject(response);

         if (jsonObject.has("error")) {
            JSONObject errObj = jsonObject.getJSONObject("error");
            String errorMessage = errObj.getString("message");
            if (activity.userInitiated) {
               // Invalid matches any message containing that word; other errors in a user-started
               // login neither toast nor finish.
               if (errorMessage.contains("validating access token") || errorMessage.contains("Invalid")) {
                  ToastUtils.showToast(activity, R.string.encountered_mobile_error);
                  activity.finish();
               }
            } else {
               activity.refreshAccounts();
            }
         } else { // success
            final JSONObject responseJsonObj = JsonUtil.parseJson(response);
            // userId is stored on the activity before the loop, so it stays set even if a later
            // field is missing.
            activity.userId = responseJsonObj.getString("id");

            // Check in accounts by user id
            boolean isNew = true;
            for (int i = 0; i < activity.accounts.length(); i++) {
               final JSONObject o = activity.accounts.getJSONObject(i);
               final String userId = o.getString("userId");
               if (activity.userId.equals(userId)) {
                  if (activity.userInitiated) {
                     DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
                     ToastUtils.showToast(activity, R.string.profile_account_exists_msg);
                     // Returns without refreshing, so the list stays as already shown.
                     return;
                  } else {
                     activity.refreshAccounts();
                     // A background login of a known account refreshes here for each match and
                     // again below, so at least two refreshes run.
                     isNew = false;
                  }
               }
            }

            if (isNew) {
               final JSONObject currentAccount = new JSONObject();

               currentAccount.put("accessToken", activity.facebookSession.getAccessToken());
               currentAccount.put("userId", activity.userId);
               currentAccount.put("userName", responseJsonObj.getString("name"));
               currentAccount.put("userProfileUrl", responseJsonObj.getString("link"));
               currentAccount.put("userEmail", responseJsonObj.getString("email"));

               // Accounts are appended in login order, and the whole array is saved so storage
               // matches the in-memory list.
               activity.accounts.put(currentAccount);
               activity.accountStorage.saveJsonArray(activity.getApplicationContext(), "fbAccounts", activity.accounts);
            }

            activity.refreshAccounts();
         }
      } catch (CodedException e) {
         e.printStackTrace();
         // Any failure, including a missing name, link or email, refreshes the list; only a
         // user-started login also gets a toast.
         if (activity.userInitiated) {
            ToastUtils.showToast(activity, R.string.encountered_mobile_error);
         }
         activity.refreshAccounts();
      } catch (Exception e) {
         e.printStackTrace();
         if (activity.userInitiated) {
            ToastUtils.showToast(activity, R.string.encountered_mobile_error);
         }
         activity.refreshAccounts();
      }

   }
}
