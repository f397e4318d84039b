/*
 * Click listener that starts the activity's login, which either validates the typed email and
 * password or reuses a stored session.
 */
package com.taldetor.android.dropbox;

import android.view.View;

class LoginClickListener
	implements View.OnClickListener
{
	final DropBoxOAuthMainActivity activity;

	LoginClickListener(DropBoxOAuthMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.startLogin();
	}
}
