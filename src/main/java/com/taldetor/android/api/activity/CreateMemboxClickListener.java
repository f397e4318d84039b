/*
 * Click handler that opens CreateMemboxActivity, passes the activity's current memboxes as their
 * toString text under "userMemboxes", and waits for a result under request code 119.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;
import android.view.View;

class CreateMemboxClickListener implements View.OnClickListener {
	final UserPublicProfileActivity activity;

	CreateMemboxClickListener(UserPublicProfileActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent createIntent = new Intent(this.activity, CreateMemboxActivity.class);
		String json = this.activity.memboxes.toString();
		createIntent.putExtra("userMemboxes", json);

		this.activity.startActivityForResult(createIntent, 119);
	}
}
