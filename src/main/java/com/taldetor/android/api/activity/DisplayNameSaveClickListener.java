/*
 * Click handler that reads the name field, shows a toast when it is empty, and otherwise shows
 * dialog 1012 and asks nameEditPresenter to change the display name.
 */
package com.taldetor.android.api.activity;

import android.view.View;
import android.widget.EditText;

import garteto.util.ToastUtils;

class DisplayNameSaveClickListener implements View.OnClickListener {
	final UserDisplayNameEditActivity activity;

	DisplayNameSaveClickListener(UserDisplayNameEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		String displayName = ((EditText)activity.findViewById(R.id.name_field)).getText().toString().trim();
		// The text is trimmed first, so a name made only of spaces also counts as empty and no
		// request is sent.
		if ((displayName.equals("")) || (displayName == null)) {
			ToastUtils.showToast(activity.activity, R.string.api_login_name_empty);
		} else {
			activity.showDialog(1012);
			activity.nameEditPresenter.changeDisplayName(displayName);
		}
	}
}
