/*
 * Forwards each edit of the friend search box to the friends page's script by calling
 * oSearch.search with the trimmed text.
 */
package com.taldetor.android.facebook.activity;

import android.text.Editable;
import android.text.TextWatcher;

import org.json.JSONObject;

class FriendSearchWatcher implements TextWatcher {
   final FacebookFriendsActivity activity;

   FriendSearchWatcher(FacebookFriendsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void afterTextChanged(Editable s) {
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Runs on every change, deletions included, so clearing the box sends an empty query and
      // whitespace-only text sends one too.
      String query = s.toString().trim();
      // quoted as a JavaScript string literal so typed quotes and backslashes stay text
      activity.webView.loadUrl("javascript:oSearch.search(" + JSONObject.quote(query) + ");");
   }
}
