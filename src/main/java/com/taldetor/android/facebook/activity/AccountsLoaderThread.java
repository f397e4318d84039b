/*
 * Runs the activity's loadAccounts off the UI thread once started; run does nothing else.
 */
package com.taldetor.android.facebook.activity;

class AccountsLoaderThread extends Thread {
   final FacebookShowAccountsActivity activity;

   AccountsLoaderThread(FacebookShowAccountsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      activity.loadAccounts();
   }
}
