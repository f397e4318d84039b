/*
 * Save-button handler for the email-edit screen. With no network it shows the no-connection
 * dialog; otherwise it reads the confirmation email and password and passes them to
 * emailPresenter.changeEmail after showing dialog 1012.
 */
package com.taldetor.android.api.activity;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import garteto.util.ActivityHelper;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

class EmailSaveClickListener implements View.OnClickListener {
	final UserEmailEditActivity owner;

    EmailSaveClickListener(UserEmailEditActivity activity) { owner = activity; }

    @Override
    public void onClick(View v) {
	    if (!NetworkUtils.isNetworkAvailable(owner.activity)) {
	        ActivityHelper.showNoConnectionDialog(owner.activity, new Handler());
	    } else {
	        // The email is lower-cased and trimmed, so "  AbC " is sent as "abc"; the password is
	        // only trimmed.
	        final String email = ((EditText) owner.findViewById(R.id.email_confirm_field)).getText().toString().toLowerCase().trim();
	        final String pwd = ((EditText) owner.findViewById(R.id.password_field)).getText().toString().trim();

	        // A blank or whitespace-only password stops here with a toast; an empty email is not
	        // checked.
	        if (pwd.equals("") || pwd == null) {
	            ToastUtils.showToast(owner.activity, R.string.sa_error_required_fields_empty);
	            return;
	        }

	        owner.showDialog(1012);
	        owner.emailPresenter.changeEmail(email, pwd);
	    }
	}
}
