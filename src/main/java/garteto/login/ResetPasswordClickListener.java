/*
 * Handles the reset button. After a connectivity check it reads the email field, lowercased and
 * trimmed. It rejects an empty value or one that has a space or lacks '@' or '.'. Otherwise it
 * shows the progress dialog and calls resetTask.resetPassword, whose result goes to ResetCallback.
 */
package garteto.login;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import garteto.util.ActivityHelper;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

 class ResetPasswordClickListener implements View.OnClickListener {
    final ForgotPasswordFragment fragment;

    ResetPasswordClickListener(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View arg0) {
        if (!NetworkUtils.isNetworkAvailable(fragment.activity)) {
            ActivityHelper.showNoConnectionDialog(this.fragment.activity, new Handler());
            return;
        }

        String email = "";
        // If the field is not found in the view, email stays empty and the empty-email toast is
        // shown.
        if (fragment.view.findViewById(2131428479) != null)
            email = ((EditText) fragment.view.findViewById(2131428479)).getText().toString().toLowerCase().trim();
        if (email.equals("") || email == null) {
            ToastUtils.showToast(fragment.activity, 2131296500);
        } else if (email.contains(" ") || !email.contains("@") || !email.contains(".")){
            ToastUtils.showToast(fragment.activity, 2131296278);
        }else {
            DialogUtils.showProgressDialog(fragment.activity, fragment.progressDialog);

            fragment.resetTask.resetPassword(email);
        }
    }
}
