/*
 * Cancelling the dialog this listener is attached to also finishes the CreateMemboxActivity, so
 * backing out of the dialog closes the screen.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class CreateMemboxCancelListener implements DialogInterface.OnCancelListener {
    final CreateMemboxActivity owner;

    CreateMemboxCancelListener(CreateMemboxActivity activity) { 
	    owner = activity; 
	}

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.finish();
    }
}
