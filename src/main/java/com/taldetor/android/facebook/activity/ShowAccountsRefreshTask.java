/*
 * Shows the no-connection dialog for the add-account listener's activity; it is posted to the UI
 * thread when no network is found.
 */
package com.taldetor.android.facebook.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class ShowAccountsRefreshTask implements Runnable {
   final AddAccountClickListener owner;

   ShowAccountsRefreshTask(AddAccountClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      ActivityHelper.showNoConnectionDialog(owner.activity, new Handler());
   }
}
