/*
 * Shows the email editing screen, filled with the session user's current email. Saving is handled
 * by EmailSaveClickListener, and the back button by an ActivityResIds listener. Both listeners
 * hold this activity, as does emailPresenter's callback.
 */
package com.taldetor.android.api.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.activity.BaseActivity;
import garteto.api.AsyncRequest;
import garteto.api.SessionManager;
import garteto.util.ActivityHelper2;

public class UserEmailEditActivity extends BaseActivity{
	
	private static String logTag=UserEmailEditActivity.class.getSimpleName()+" - ";
	
	BaseActivity activity=this;
	
	AsyncRequest emailPresenter = new AsyncRequest(new EmailPresenterListener(this));

    

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window setup comes before super.onCreate because window features must be set before
		// content exists.
		ActivityHelper2.removeTitle(activity);
		ActivityHelper2.setFullscreen(activity);

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.api_user_email_edit);

		((TextView)findViewById(R.id.api_text_title)).setText(R.string.api_email);
		((TextView)findViewById(R.id.api_email_edit)).setText(SessionManager.getInstance().getUser().getEmail());
		
		
		SessionManager.getInstance().getUser().getEmail();
		// The listeners receive this activity and can reach emailPresenter and the edit field
		// through it.
		findViewById(R.id.api_email_save).setOnClickListener(new EmailSaveClickListener(this));
		findViewById(R.id.backButton).setOnClickListener(new ActivityResIds(this));

	
	}
	

}
