/*
 * Runs on the UI thread with the user-info response. It shows the user's name and renders the
 * square profile picture in a small WebView page. It then dismisses the progress dialog if the
 * dialog is showing and the activity is not finishing. A parse or missing-field error stops the
 * update at the failing step and is only printed.
 */
package com.taldetor.android.facebook.activity;

import garteto.errors.CodedException;
import garteto.errors.JsonUtil;

import org.json.JSONObject;

class ProfilePictureLoader implements Runnable {
   final WallPostRequestListener2 owner;

   private final String json;

   ProfilePictureLoader(WallPostRequestListener2 owner, String json) {
      this.owner = owner;
      this.json = json;
   }

   @Override
   public void run() {
      try {
         final JSONObject jsonObj = JsonUtil.parseJson(json);

         owner.activity.userNameText.setText(jsonObj.getString("name"));

         // The picture URL uses the id field and is drawn in a 25 by 25 pixel box with a grey
         // background.
         String iconUrl = "http://graph.facebook.com/" + jsonObj.getString("id") + "/picture?type=square";
         String html = "<html><head></head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\"><div style=\"width:25px;height:25px;float:left;background-color: #dce0eb;background-repeat:no-repeat;background-position:center center;\"><img src=\'" + iconUrl
               + "\' style=\"width:25px;height:25px;\" /></div></body></html>";
         owner.activity.webView.loadData(html, "text/html", "utf-8");

         // When parsing fails this step is never reached, so the dialog stays up.
         if ((owner.activity.progressDialog != null) && (owner.activity.progressDialog.isShowing()) && (!owner.activity.isFinishing())) {
            owner.activity.progressDialog.dismiss();
         }

      } catch (CodedException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
