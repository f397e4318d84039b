/*
 * Click handler that sets RESULT_CANCELED on the share screen and finishes it without calling
 * saveAndFinish.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.view.View;

class ShareCancelClickListener implements View.OnClickListener {
    final MemboxShareWithActivity owner;

    ShareCancelClickListener(MemboxShareWithActivity activity) { 
	    owner = activity; 
	}

    @Override
    public void onClick(View v) {
        owner.setResult(Activity.RESULT_CANCELED);
        owner.finish();
    }
}
