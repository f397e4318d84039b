/*
 * Validates the login form before any network call. The progress dialog is shown first, then
 * dismissed with an error if the username or the password is blank after trimming. Otherwise login
 * is called with both values.
 */
package com.taldetor.android.wordpress;

import android.view.View;

import garteto.util.DialogUtils;

class LoginClickListener implements android.view.View.OnClickListener {

	final WordpressMainActivity owner;

	LoginClickListener(WordpressMainActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		DialogUtils.showProgressDialog(this.owner, this.owner.progressDialog);
		String username = owner.usernameField.getText().toString();
		// Only the check is trimmed; the username passed to login keeps any surrounding spaces.
		if ("".equals(username.trim())) {
			DialogUtils.dismissProgressDialog(this.owner, this.owner.progressDialog);
			this.owner.showError(this.owner.getString(R.string.username_error_message));
			return;
		}
		String password = this.owner.passwordField.getText().toString();
		if ("".equals(password.trim())) {
			DialogUtils.dismissProgressDialog(this.owner, this.owner.progressDialog);
			this.owner.showError(this.owner.getString(R.string.password_error_message));
			return;
		} else {
			this.owner.login(username, password);
			return;
		}
	}
}
