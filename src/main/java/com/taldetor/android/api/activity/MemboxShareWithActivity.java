/*
 * Lets the user pick which followed users a membox is shared with. It starts from the
 * id-to-permission map passed as "shareUsers", loads the session user's following list through
 * ListResponse with ShareFollowingsCallback, and lets grid clicks and a select-all box add or
 * remove ids in selectedUsers. saveAndFinish turns each selected id that matches a loaded user
 * into a JSON entry and sends the list with GalleryApi.shareMembox. It returns the same JSON as
 * "shareUsersJson" with RESULT_OK on success or RESULT_CANCELED on failure. findUserById searches
 * allUsers, while setUserShared indexes visibleUsers by grid position.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.taldetor.android.AppLog;
import garteto.api.ListResponse;
import garteto.api.SessionManager;
import garteto.gallery.GalleryApi;
import garteto.model.User;
import garteto.util.ActivityHelper2;
import garteto.util.DialogUtils;

public class MemboxShareWithActivity extends Activity {
	final String logTag = MemboxShareWithActivity.class.getSimpleName();
	
	ProgressDialog progressDialog = null;
	
	private GridView userGrid;
	private CheckBox selectAllCheck;
	
	private Integer memboxId = null;
	private Integer ownerId = null;
	
	/**
	 * Keys are user ids and values are permissions; this empty map is replaced by the caller's map
	 * when "shareUsers" is present.
	 */
	HashMap<Integer, Integer> selectedUsers = new HashMap<Integer, Integer>();
	HashMap<Integer, CheckBox> userPermissions = new HashMap<Integer, CheckBox>();
	
	ArrayList<User> allUsers = new ArrayList<User>();
	ArrayList<User> visibleUsers = new ArrayList<User>();
	
	ShareUserAdapter userAdapter = null;
	
	public final int permissionNone = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityHelper2.removeTitle(this);
		ActivityHelper2.setFullscreen(this);

		readIntentExtras();
		
		setContentView(R.layout.membox_share_options_activity);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("");
		progressDialog.setMessage(getString(R.string.share_loading));
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		
		findViewById(R.id.share_back).setOnClickListener(new ShareCancelClickListener(this));
		
        userGrid = (GridView) findViewById(R.id.share_user_grid);
		userAdapter = new ShareUserAdapter(this, MemboxShareWithActivity.this);
		userGrid.setAdapter(null);
		userGrid.setAdapter(userAdapter);
		
		userGrid.setOnItemClickListener(new ShareItemClickListener(this));
		
		findViewById(R.id.share_save).setOnClickListener(new ShareDoneClickListener(this));
		findViewById(R.id.share_save_cancel).setOnClickListener(new MemboxShareCancelListener(this));
		
		selectAllCheck = (CheckBox)findViewById(R.id.select_all);
	    selectAllCheck.setOnCheckedChangeListener(new SelectAllCheckedChangeListener(this));
	}
	
	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		loadUsers();
	}
	
	/**
	 * Position indexes visibleUsers, not allUsers. A check stores a null permission and overwrites
	 * any earlier value: user 42 arriving with 1 and then checked ends up as 42 -> null.
	 */
	final void setUserShared(boolean checked, int position) {
        Integer userId =  ((User) visibleUsers.get(position)).getId();
        
        if (checked) {
            selectedUsers.put(userId, null);
        }
        else {
            selectedUsers.remove(userId);
        }
    }
	
    final void saveAndFinish() {
        progressDialog.setMessage(getString(R.string.share_saving));
    	
    	DialogUtils.showProgressDialog(this, progressDialog);
    	
        // Ids with no matching user in allUsers are skipped; an exception stops the loop and
        // leaves only the entries built so far.
        JSONArray userData = new JSONArray();
        try {
        	for(Object userId : selectedUsers.keySet()) {
        		if(findUserById((Integer)userId) != null){
            		JSONObject newData = new JSONObject();
	        		newData.put("user_id", (Integer)userId);
	        		newData.put("user", findUserById((Integer)userId).toJson());
	        		// org.json's put with a null value removes the key, so users checked on this
	        		// screen are sent without a "permission" field.
	        		newData.put("permission", selectedUsers.get(userId));
	                userData.put(newData);
        		}
            }
        } catch (Exception e) {
		}
        
        String dataString = userData.toString();
        	
    	// Runs on the calling thread and blocks it until the share call returns.
    	boolean success = GalleryApi.shareMembox(memboxId, ownerId, dataString);
    	
    	DialogUtils.dismissProgressDialog(this, progressDialog);
    		
        // Reuses the launching intent, so its original extras also go back to the caller.
        Intent intent = getIntent();
        
        // The JSON is attached even on failure; the manage screen reads it only on RESULT_OK.
        intent.putExtra("shareUsersJson", userData.toString());
        
        setResult(success?RESULT_OK:RESULT_CANCELED, intent);
		this.finish();        
    }
	
	private void readIntentExtras() {
		Intent intent = this.getIntent();
		if(intent != null){
			if(intent.hasExtra("memboxId")) {
				memboxId = intent.getIntExtra("memboxId", -1);
				AppLog.debug(logTag, "onCreate() - itemId: "+ memboxId);
			} else 
				new Throwable("Invali membox id!");
				
			if(intent.hasExtra("ownerId")) {
				ownerId = intent.getIntExtra("ownerId", -1);
				AppLog.debug(logTag, "onCreate() - ownerId: "+ownerId);
			} else
				new Throwable("Invali membox owner id!");
				
			// When this extra is absent, selection starts empty.
			if(intent.hasExtra("shareUsers"))
				selectedUsers = (HashMap) intent.getExtras().getSerializable("shareUsers");
		}
	}

	/**
	 * Scans every key and returns true when any key equals userId.
	 */
	final boolean isUserSelected(int userId) {
    	boolean result = false;
    	
    	for(Object id : selectedUsers.keySet()) {
    		if(userId == ((Integer)id).intValue()) 
    			result = true;
        }
    	
    	return result;
    }

	/**
	 * Linear search returning the first user with the id, or null; saveAndFinish calls it twice
	 * for each selected id.
	 */
	private User findUserById(int userId) {
    	User result = null;
    	
    	for(Object anyUser : allUsers) {
        	User user = (User)anyUser;
    		if(userId == user.getId().intValue()) {
    			result = user;
    			break;
    		}
        }
    	
    	return result;
    }
	
	private void loadUsers() {
		ListResponse resp = new ListResponse(new ShareFollowingsCallback(this));
		
		DialogUtils.showProgressDialog(this, progressDialog);
		
		// Requests the list for the current session user; ShareFollowingsCallback receives the
		// response.
		resp.request(SessionManager.getInstance().getUser());
    }

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			
			// Negative means view only and positive means view and edit; each answer is handled by
			// its own listener.
			case 0:
			return new AlertDialog.Builder(this)
					.setTitle("Choose permission for friend. Allow ")
					.setNegativeButton("Only View", new ShareConfirmNoListener(this))
					.setPositiveButton("View and Edit", new ShareConfirmYesListener(this))
					.create();
			
			default:
				return super.onCreateDialog(id);
		}		
	}
}
