/*
 * Handles the password-change response for UserPasswordChangeActivity. Dialog 1012 is removed on
 * both success and failure, then the presenter's result flags choose the toast. Only success sets
 * RESULT_OK with the activity's intent and finishes; every other outcome leaves the screen open
 * for another try.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.os.Handler;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.util.ActivityHelper;
import garteto.util.ToastUtils;

class PasswordChangeCallback implements LoaderListener {
    final UserPasswordChangeActivity owner;

    PasswordChangeCallback(UserPasswordChangeActivity activity) { owner = activity; }

    @Override
    public void onLoaded(Response response) {
        owner.removeDialog(1012);
        // The flags are checked in this order and only the first true one acts; if none is true,
        // no toast is shown.
        if (owner.passwordPresenter.isSuccess()) {
            ToastUtils.showToast(owner.activity, owner.getString(R.string.sa_msg_password_changed));

            owner.setResult(Activity.RESULT_OK, owner.getIntent());
            owner.finish();
        } else if (owner.passwordPresenter.isPermissionDenied()) {
            ToastUtils.showToast(owner.activity, R.string.sa_msg_permission_denied);
        } else if (owner.passwordPresenter.isFieldEmpty()) {
            ToastUtils.showToast(owner.activity, R.string.sa_error_validation_field_empty);
        } else if (owner.passwordPresenter.isOldPasswordIncorrect()) {
            ToastUtils.showToast(owner.activity, R.string.sa_error_incorrect_old_password);
        } else if (owner.passwordPresenter.isUnknownError()) {
            ToastUtils.showToast(owner.activity, R.string.sa_error_unknown);
        }
    }

    @Override
    public void onLoadFailed(Response response, Exception exception) {
        // A failed load is reported as no connection, whatever the exception was.
        owner.removeDialog(1012);
        ActivityHelper.showNoConnectionDialog(owner.activity, new Handler());
    }
}
