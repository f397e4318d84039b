/*
 * Reads the safe-content radio group of the activity reached through a RetryClickListener and
 * passes the choice to that activity's setSafeContent.
 */
package com.taldetor.android.gallery.activity;

import android.widget.RadioGroup;

import com.taldetor.android.R;

class SafeContentSettingThread extends Thread{
	final RetryClickListener activity;

	SafeContentSettingThread(RetryClickListener activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		boolean safeContent;

		RadioGroup radioSafeContentGroup = (RadioGroup) this.activity.activity.findViewById(R.id.radioSafeContent);
		int checkedRadioButtonId = radioSafeContentGroup.getCheckedRadioButtonId();
		// Only the radioSafe button gives true; any other checked button, or none checked (-1),
		// gives false.
		if (checkedRadioButtonId == R.id.radioSafe) {
			safeContent = true;
		} else {
			safeContent = false;
		}

		this.activity.activity.setSafeContent(safeContent);
	}
}
