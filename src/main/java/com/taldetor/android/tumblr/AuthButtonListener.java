/*
 * Click handler for the Tumblr authorize button. Offline, it shows the retry prompt and finishes
 * the activity with an error message. Online, it shows the progress dialog and starts a
 * LoginThread, which reads the form and calls attemptLogin off the UI thread.
 */
package com.taldetor.android.tumblr;

import android.view.View;

import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;

class AuthButtonListener implements View.OnClickListener {
    final TumblrOAuthActivity activity;
    
    AuthButtonListener(TumblrOAuthActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            this.activity.showRetryPrompt();
            this.activity.finishWithError(this.activity.getString(2131296291));
        } else {
            DialogUtils.showProgressDialog(this.activity, this.activity.progressDialog);
            new LoginThread(this).start();
        }
    }
}
