/*
 * Reacts to the email update request of the email edit screen. On a reply it closes dialog 1012
 * and either finishes with RESULT_OK or toasts the matching error; on failure it closes the dialog
 * and shows the no-connection dialog.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.os.Handler;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.util.ActivityHelper;
import garteto.util.ToastUtils;

class EmailPresenterListener implements LoaderListener {
    final UserEmailEditActivity activity;

    EmailPresenterListener(UserEmailEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Response response) {
        this.activity.removeDialog(1012);
        // Checks run in the order success, invalid, taken, empty, and only the first true one
        // acts; if none is true, the screen stays open with no message.
        if (this.activity.emailPresenter.isSuccess()) {
            this.activity.setResult(Activity.RESULT_OK, this.activity.getIntent());
            this.activity.finish();
        } else if (this.activity.emailPresenter.isInvalidEmail()) {
            ToastUtils.showToast(this.activity.activity, 2131296528);
        } else if (this.activity.emailPresenter.isEmailTaken()) {
            ToastUtils.showToast(this.activity.activity, 2131296529);
        } else if (this.activity.emailPresenter.isEmailEmpty()) {
            ToastUtils.showToast(this.activity.activity, 2131296530);
        }
    }

    @Override
    public void onLoadFailed(Response response, Exception e) {
        this.activity.removeDialog(1012);
        ActivityHelper.showNoConnectionDialog(this.activity.activity, new Handler());
    }
}
