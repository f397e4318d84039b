/*
 * Cancel handler for the progress dialog: cancelling ends TumblrOAuthActivity with
 * RESULT_FIRST_USER, the same code the back key returns, which is distinct from the success and
 * error results.
 */
package com.taldetor.android.tumblr;

import android.app.Activity;
import android.content.DialogInterface;

class CancelLoginListener implements DialogInterface.OnCancelListener {
    final TumblrOAuthActivity activity;
    
    CancelLoginListener(TumblrOAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.setResult(Activity.RESULT_FIRST_USER);
        this.activity.finish();
    }
}
