/*
 * Click handler that switches to the second tab: it clears the first tab's background, shades the
 * second, sets mode to 2 and shows the memboxes.
 */
package com.taldetor.android.api.activity;

import android.graphics.Color;
import android.view.View;

class TabSwitchClickListener implements View.OnClickListener {
	final UserPublicProfileActivity activity;

	TabSwitchClickListener(UserPublicProfileActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.findViewById(R.id.tab_button_1).setBackgroundColor(0);
		// "#77000000" is black with alpha 0x77, about 47 percent opacity.
		this.activity.findViewById(R.id.tab_button_2).setBackgroundColor(Color.parseColor("#77000000"));
		this.activity.mode = 2;
		this.activity.showMemboxes();
	}
}
