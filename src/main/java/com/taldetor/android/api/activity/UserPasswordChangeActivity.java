/*
 * Shows the password change screen with its title, a save button handled by
 * PasswordChangeClickListener2 and a back button handled by BackPasswordClickListener.
 * passwordPresenter's callback holds this activity, so the listeners can reach it through the
 * activity.
 */
package com.taldetor.android.api.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.activity.BaseActivity;
import garteto.api.AsyncRequest;
import garteto.util.ActivityHelper2;

public class UserPasswordChangeActivity extends BaseActivity{
	
	private static String logTag=UserPasswordChangeActivity.class.getSimpleName()+" - ";
	
	BaseActivity activity=this;

	AsyncRequest passwordPresenter = new AsyncRequest(new PasswordChangeCallback(this));

    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityHelper2.removeTitle(activity);
		ActivityHelper2.setFullscreen(activity);

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.api_user_password_change);
		
		((TextView)findViewById(R.id.api_text_title)).setText(R.string.api_password);

		
		// Within this layout the save button uses the id api_email_save.
		findViewById(R.id.api_email_save).setOnClickListener(new PasswordChangeClickListener2(this));
		
		findViewById(R.id.backButton).setOnClickListener(new BackPasswordClickListener(this));

	
	}
	

}
