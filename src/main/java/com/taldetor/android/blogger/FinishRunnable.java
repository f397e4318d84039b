/*
 * Ends BloggerOAuthActivity with RESULT_FIRST_USER and an empty intent; onActivityResult posts it
 * with runOnUiThread after a failed token exchange.
 */
package com.taldetor.android.blogger;

import android.app.Activity;
import android.content.Intent;

	class FinishRunnable implements Runnable {

		final BloggerOAuthActivity activity;
		
		FinishRunnable(BloggerOAuthActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void run() {
			 Intent returnIntent = new Intent();
             activity.setResult(Activity.RESULT_FIRST_USER, returnIntent); 
             activity.finish();	
		}
	}
