/*
 * Click handler that submits a password change. Without a network it shows the no-connection
 * dialog; otherwise it shows dialog 1012 and passes the three trimmed fields to
 * passwordPresenter.changePassword.
 */
package com.taldetor.android.api.activity;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import garteto.util.ActivityHelper;
import garteto.util.NetworkUtils;

class PasswordChangeClickListener2 implements View.OnClickListener {
	final UserPasswordChangeActivity activity;

	PasswordChangeClickListener2(UserPasswordChangeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (!NetworkUtils.isNetworkAvailable(activity.activity)) {
			ActivityHelper.showNoConnectionDialog(activity.activity, new Handler());
		} else {
			activity.showDialog(1012);

			String oldPassword = ((EditText) activity.findViewById(R.id.settings_password_field)).getText().toString().trim();
			// newPassword is read from settings_repeat_password_field and repeatPassword from
			// settings_change_password_field, and changePassword receives them in that variable
			// order.
			String newPassword = ((EditText) activity.findViewById(R.id.settings_repeat_password_field)).getText().toString().trim();
			String repeatPassword = ((EditText) activity.findViewById(R.id.settings_change_password_field)).getText().toString().trim();
			activity.passwordPresenter.changePassword(oldPassword, newPassword, repeatPassword);
		}
	}
}
