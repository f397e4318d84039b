/*
 * Rebuilds the on-screen account list from the activity's accounts array, touching views, so it
 * must run on the UI thread. It clears the container and dismisses the progress dialog. It then
 * either adds a centred no-accounts label or inflates one row per account, each with a remove
 * button, a WebView showing the profile picture and the user name. A row whose JSON or views fail
 * is skipped, and the rest still appear.
 */
package com.taldetor.android.facebook.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

import garteto.util.DialogUtils;

import org.json.JSONObject;

class ShowAccountsRunnable implements Runnable {
   final FacebookShowAccountsActivity activity;

   ShowAccountsRunnable(FacebookShowAccountsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // Clearing first keeps repeated refreshes from stacking duplicate rows.
      activity.accountsContainer.removeAllViews();

      // The dialog is dismissed on both the empty and the non-empty path.
      DialogUtils.dismissProgressDialog(activity, activity.progressDialog);

      // Show warning if there is no account
      if (activity.accounts.length() == 0) {
         final TextView warningLabel = new TextView(activity.getApplicationContext());
         warningLabel.setGravity(Gravity.CENTER);
         warningLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         warningLabel.setText(R.string.no_accounts_warning);
         activity.accountsContainer.addView(warningLabel);
      } else {
         AppLog.debug("facebookShowAccountsActivity", "showAccounts() -> fbAccounts = " + activity.accounts.toString());
         for (int i = 0; i < activity.accounts.length(); i++) {

            try {
               final JSONObject account = activity.accounts.getJSONObject(i);
               // Inflated with no parent, so the XML root's layout parameters are not applied and
               // addView supplies defaults.
               final View accountView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.facebook_account, null);

               Button button = (Button) accountView.findViewById(R.id.fbAccountRemove);
               // The tag holds the row's position i in accounts at build time; the click listener
               // reaches the activity through this runnable.
               button.setTag(Integer.valueOf(i));
               button.setOnClickListener(new AccountClickListener(this));

               AccountViewHolder vh = new AccountViewHolder();
               vh.webView = (WebView) accountView.findViewById(R.id.fbAccountPhoto);
               vh.nameView = (TextView) accountView.findViewById(R.id.fbAccountName);

               String iconUrl = "http://graph.facebook.com/" + account.getString("userId") + "/picture?type=square";
               String html = "<html><head></head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\"><div style=\"width:32px;height:32px;float:left;background-color: #fff;border: 0px;background-repeat:no-repeat;background-position:center center;background-image:url(" + iconUrl + ");\"></div></body></html>";
               vh.webView.getSettings().setJavaScriptEnabled(true);
               // The view is cleared and reset to about:blank before the picture page is loaded
               // into it.
               vh.webView.clearView();
               vh.webView.removeAllViews();
               vh.webView.loadUrl("about:blank");
               vh.webView.loadData(html, "text/html", "utf-8");

               String userName = account.getString("userName");
               // Long names are cut: a 35-character name shows its first 30 characters plus three
               // dots, while 30 or fewer are shown whole.
               vh.nameView.setText((userName.length() > 30) ? userName.substring(0, 30) + "..." : userName);

               activity.accountsContainer.addView(accountView);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
   }
}
