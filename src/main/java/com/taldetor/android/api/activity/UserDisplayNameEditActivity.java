/*
 * Edits the user's display name in an editor prefilled with the session user's current name, using
 * separate save and back listeners. If the screen is launched with a "name" extra, that name is
 * sent at once through changeDisplayName, RESULT_OK is set and the activity finishes without
 * waiting for input.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.activity.BaseActivity;
import garteto.api.AsyncRequest;
import garteto.api.SessionManager;
import garteto.util.ActivityHelper2;

public class UserDisplayNameEditActivity extends BaseActivity {
	
	private static String logTag=UserDisplayNameEditActivity.class.getSimpleName()+" - ";
	
	BaseActivity activity=this;

	/**
	 * Holds the name from the intent; it stays empty when no "name" extra is given.
	 */
	String displayName = "";
	
	AsyncRequest nameEditPresenter = new AsyncRequest(new UserDisplayNameSaveCallback(this));


    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityHelper2.removeTitle(activity);
		ActivityHelper2.setFullscreen(activity);

		super.onCreate(savedInstanceState);

		// finish() does not return early, so setContentView and the listener setup below still run
		// even on the direct-save path.
		readNameFromIntent();

		setContentView(R.layout.api_user_display_name_edit);

		
		((TextView)findViewById(R.id.api_text_title)).setText(R.string.api_display_name_title);
		((EditText)findViewById(R.id.api_display_name_edit)).setText(SessionManager.getInstance().getUser().getDisplayName());
		
		
		findViewById(R.id.api_display_name_save).setOnClickListener(new DisplayNameSaveClickListener(this));
		findViewById(R.id.backButton).setOnClickListener(new DisplayNameCancelClickListener(this));

	
	}



	// a name passed in the intent is saved right away without showing the editor
	private void readNameFromIntent() {
		Intent intent = getIntent();
	
		if (intent != null && intent.hasExtra("name")) {
			
			displayName = intent.getStringExtra("name");
			
            // The request goes through a presenter whose callback wraps this activity; finish()
            // follows right after the call returns.
            nameEditPresenter.changeDisplayName(displayName);
            // Set before finish so the caller's onActivityResult sees RESULT_OK.
            setResult(RESULT_OK);
            finish();
           
			
		}
		
	}

}
