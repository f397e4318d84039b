/*
 * Handles cancelling the progress dialog shown during a post. The activity ends with
 * RESULT_FIRST_USER, the same code as a denied or abandoned sign-in.
 */
package com.taldetor.android.blogger;

import android.app.Activity;
import android.content.DialogInterface;

	class CancelListener implements DialogInterface.OnCancelListener	{
		
		final BloggerOAuthActivity activity;
		
		CancelListener(BloggerOAuthActivity activity) {			
			this.activity = activity;
		}
		
		@Override
        public void onCancel(DialogInterface dialog) {
             activity.setResult(Activity.RESULT_FIRST_USER);
             activity.finish();
        } 
	}
