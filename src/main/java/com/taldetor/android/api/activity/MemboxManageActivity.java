/*
 * Edits who a membox is shared with: a radio group chooses public or friends, an EditText holds a
 * message, and a grid lists the members. onPostCreate shows a progress dialog and starts a refresh
 * thread whose loadMembox fetches the membox and posts the UI update. Choosing users goes through
 * MemboxShareWithActivity under request 13, and its JSON result replaces the membox's member list
 * via parseUsers. Save runs a background thread that builds the share JSON and calls
 * GalleryApi.updateMembox. The membox field is filled on the refresh thread and read by the save
 * thread, by openShareWith and by parseUsers. The caller gets RESULT_OK after a successful save,
 * and RESULT_CANCELED on back or when loading fails.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.taldetor.android.AppLog;
import garteto.gallery.GalleryApi;
import garteto.social.Group;
import garteto.social.Member;
import garteto.util.ActivityHelper;
import garteto.util.ActivityHelper2;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

public class MemboxManageActivity extends Activity implements View.OnClickListener {
	
	private final String logTag = MemboxManageActivity.class.getSimpleName()+" - ";
	
	ProgressDialog progressDialog;
	
	RadioGroup permissionGroup;
	EditText messageInput;
	
	MemboxListAdapter userAdapter;
	private GridView userGrid;
	
	private TextView shareStatus;
	private TextView emptyLabel;
	
	/**
	 * Permission codes sent to updateMembox: a public choice maps to 0 and any other choice to 1.
	 */
	public final int permissionNone = 0;
	public final int permissionView = 1;
	public final int permissionEdit = 2;
	
	Integer memboxId = null;
	private Integer userId = null;
	Group membox = null;
	
	int pendingId = -1;

	/**
	 * When set, save always sends fixedPermission (1 by default) and always includes the member
	 * list, whatever the radio choice.
	 */
	boolean useFixedPermission = false;
	int fixedPermission = permissionView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityHelper2.removeTitle(this);
		ActivityHelper2.setFullscreen(this);
		
		// Keeps the keyboard hidden on entry even though the screen has a text field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    
		readIntentExtras();
		
		setContentView(R.layout.membox_manage_activity);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("");
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);

		findViewById(R.id.membox_manage_back).setOnClickListener(this);
		findViewById(R.id.membox_manage_save).setOnClickListener(this);
		findViewById(R.id.membox_manage_user_researchbtn).setOnClickListener(this);
        findViewById(R.id.membox_manage_user_followers).setOnClickListener(this);
        findViewById(R.id.membox_manage_user_import).setOnClickListener(this);
        findViewById(R.id.actionbar_info).setOnClickListener(this);
	        
		permissionGroup = (RadioGroup)findViewById(R.id.membox_manage_permission_group);
		// Applies the layout's initially checked button so the share views match it from the
		// start.
		permissionGroup.setOnCheckedChangeListener(new MemboxViewModeListener(this));
		setPermissionMode(permissionGroup.getCheckedRadioButtonId());
		
		shareStatus = (TextView)findViewById(R.id.membox_share_status);
		emptyLabel = (TextView)findViewById(R.id.membox_manage_empty_label);
		
		messageInput = (EditText) findViewById(R.id.membox_manage_message_input);
		
		userGrid = (GridView)findViewById(R.id.share_user_grid);
		// The adapter receives this activity both as context and as its second argument.
		userGrid.setAdapter(userAdapter = new MemboxListAdapter(this, this));
	}
	
	/**
	 * Friends shows the grid title and container and refreshes the adapter, public hides both, and
	 * any other id only checks the button.
	 */
	void setPermissionMode(int id){
		permissionGroup.check(id);
		
		switch (id) {
			case R.id.membox_manage_permission_friends:
				setShareViewsVisible(true);
				
				userAdapter.notifyDataSetChanged();
				
				break;
				
			case R.id.membox_manage_permission_public:
				setShareViewsVisible(false);
				
				break;
				
			default:
				break;
		}
	}

	/**
	 * Each child is toggled on its own, because enabling a RadioGroup does not pass the state down
	 * to its buttons.
	 */
	void enablePermissionGroup(boolean enabled) {
		for (int i = 0; i < permissionGroup.getChildCount(); i++) {
			permissionGroup.getChildAt(i).setEnabled(enabled);
		}
	}

	private void readIntentExtras() {
		Intent intent = this.getIntent();
		if(intent != null){
			// A missing extra shows a toast and schedules finish, but onCreate still continues
			// with the id left null.
			if(intent.hasExtra("memboxId")) {
				memboxId = intent.getIntExtra("memboxId", -1);
				AppLog.debug(logTag, "onCreate() - memboxId: "+memboxId);
			} else {
				ToastUtils.showToast(this, "Invalid membox!");
				this.finish();
			}
			
			if(intent.hasExtra("userId")) {
				userId = intent.getIntExtra("userId", -1);
				AppLog.debug(logTag, "onCreate() - userId: "+userId);
			} else {
				ToastUtils.showToast(this, "Invalid membox userId!");
				this.finish();
			}
		}
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		DialogUtils.showProgressDialog(this, progressDialog);
		
	    // Runs loadMembox off the UI thread; that call dismisses the dialog shown above.
	    new MemboxRefreshThread(this).start();
	}

	private void setShareViewsVisible(boolean visible) {
		// GONE also removes the views' layout space, not just their drawing.
		findViewById(R.id.membox_manage_user_grid_title).setVisibility(visible ? View.VISIBLE : View.GONE);
		findViewById(R.id.share_user_grid_container).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * A size of 0 shows "publicly shared" and the empty label; 1 shows "privately shared" with
	 * import hidden; 2 or more also shows import.
	 */
	final void updateHeader(int size) {
        if (size == 0) {
            shareStatus.setText(getString(R.string.publicly_shared));
            emptyLabel.setVisibility(View.VISIBLE);
            findViewById(R.id.membox_manage_user_import).setVisibility(View.GONE);
        } else {
            shareStatus.setText(getString(R.string.privately_shared));
            emptyLabel.setVisibility(View.GONE);
            findViewById(R.id.membox_manage_user_import).setVisibility(size>1 ? View.VISIBLE : View.GONE);
        }
    }

	final void loadMembox() {
		membox = GalleryApi.getMembox(memboxId, userId);
		
		if(membox == null) {
			// an error occurred
			DialogUtils.dismissProgressDialog(this, progressDialog);
			ToastUtils.showToast(this, getString(R.string.membox_error));
			// RESULT_CANCELED matters: the items screen reloads only on RESULT_OK for request 14.
			this.setResult(RESULT_CANCELED);
			this.finish();
		} else {
			this.runOnUiThread(new MemboxManageUpdateRunnable(this));
			
			DialogUtils.dismissProgressDialog(this, progressDialog);
		}
	}

	private void saveShares() {
        // With no loaded membox the click does nothing, not even showing the dialog.
        if (membox != null) {
        	
        	DialogUtils.showProgressDialog(this, progressDialog);
        	
	        // The text and the checked id are read on the UI thread before the worker starts, and
	        // the worker uses only these copies.
	        final String annotation = messageInput.getText().toString();
	        final int checkedId = permissionGroup.getCheckedRadioButtonId();
	        
	        new Thread() {
	        @Override
	        public void run() {
	        JSONArray shares = new JSONArray();

	        boolean success;
	        try {
	            // Example: public gives pm = 0 and sends no members; friends gives pm = 1 and
	            // sends every member.
	            int pm = checkedId == R.id.membox_manage_permission_public ?
	            		permissionNone : permissionView;
	            if (useFixedPermission || pm == permissionView) { // share with
	                ArrayList<Member> members = (ArrayList<Member>) membox.getUsers();
	                for (Member member : members) {
	                    JSONObject param = new JSONObject();
	                    // Each entry carries the keys user, permission and user_id.
	                    param.put("user", member.getUser()); 
						param.put("permission", member.getPermission());
						param.put("user_id", member.getUserId());

	                    shares.put(param);
	                }
	            }

	            // Example: with useFixedPermission and the default fixedPermission, the call sends
	            // 1 even if public is checked.
	            int permission = useFixedPermission ? fixedPermission : pm;

	            // The owner's API key is taken from the loaded membox.
	            success = GalleryApi.updateMembox(memboxId, annotation, permission,
	            		membox.getOwner().getApiKey(),
	            		shares);
	        } catch (JSONException e) {
				e.printStackTrace();
				success = false;
			}

	        if(success) {
	        	DialogUtils.dismissProgressDialog(MemboxManageActivity.this, progressDialog);
				
				// RESULT_OK makes the items screen reload the membox; on failure this screen stays
				// open.
				MemboxManageActivity.this.setResult(RESULT_OK);
				MemboxManageActivity.this.finish();
	        } else {
	        	DialogUtils.dismissProgressDialog(MemboxManageActivity.this, progressDialog);
	        	
	        	ToastUtils.showToast(MemboxManageActivity.this, getString(R.string.membox_error));
			}
	        }
	        }.start();
        }
    }
	
	void loadUsers() {
		// Shows the shared progress dialog before handing the work to MemboxLoadThread.
		DialogUtils.showProgressDialog(this, progressDialog);
		new MemboxLoadThread(this).start();
	}
	
    /**
     * Passes the current members as a serializable map from user id to permission, with this
     * screen's userId sent as "ownerId"; the answer arrives under request 13.
     */
    private void openShareWith() {
        Intent intent = new Intent(this, MemboxShareWithActivity.class);

        HashMap shareUsers = this.buildShareMap();
        
    	intent.putExtra("shareUsers", shareUsers);
    	intent.putExtra("memboxId", memboxId);
		intent.putExtra("ownerId", userId);
        
        startActivityForResult(intent, 13);
    }
    
    /**
     * Requires membox to be loaded, since membox is dereferenced directly; a duplicate user id
     * keeps the permission of the later member.
     */
    private HashMap buildShareMap() {
    	HashMap shareMap = new HashMap();
        
        for(Member member : (ArrayList<Member>) membox.getUsers()) {
            shareMap.put(member.getUserId(), member.getPermission());
        }
        
        return shareMap;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
			case R.id.membox_manage_back:
				this.setResult(RESULT_CANCELED);
				this.finish();
				
				break;
				
			case R.id.actionbar_info:
				ActivityHelper.showInfoDialog(null, getString(R.string.membox_manage_info_title), "", getString(R.string.membox_manage_info_description), this, null);
				
				break;
				
			case R.id.membox_manage_user_researchbtn:
	            // Dialog ids 0, 1 and 2 are built in onCreateDialog.
	            showDialog(0);
	            break;

	        case R.id.membox_manage_user_followers:
	            // show following
	            openShareWith();
	            break;

	        case R.id.membox_manage_save:
	            saveShares();
	            break;

	        case R.id.membox_manage_user_import:
	            showDialog(2);
	            break;

			default:
				break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			
			case 0:
			return new AlertDialog.Builder(this)
				.setTitle(getString(R.string.confirm_title))
				.setNegativeButton(getResources().getString(R.string.cancel), new DialogCancelListener(this))
				.setPositiveButton(getResources().getString(R.string.retry), new RequestCallback(this))
				.create();
			
			case 1:
			return new AlertDialog.Builder(this)
			.setTitle(getString(R.string.confirm_title))
			.setNegativeButton(getResources().getString(R.string.cancel), new MemboxDeleteCancelListener(this))
			.setPositiveButton(getResources().getString(R.string.retry), new MemboxDeleteConfirmListener(this))
			.create();
			
			case 2:
			return new AlertDialog.Builder(this)
			.setTitle(getString(R.string.confirm_title))
			.setNegativeButton(getResources().getString(R.string.cancel), new MemboxDialogCancelListener(this))
			.setPositiveButton(getResources().getString(R.string.retry), new MemboxClearConfirmListener(this))
			.create();
			
			default:
				return super.onCreateDialog(id);
		}		
	}
	
	/**
	 * A null string changes nothing; a parse error anywhere skips setUsers, so the old member list
	 * stays, yet the count update is still posted.
	 */
	private void parseUsers(String usersString) {
    	
		if(usersString != null) {
			try {
				JSONArray usersArray = new JSONArray(usersString);
				ArrayList users = new ArrayList();

				for(int i = 0; i < usersArray.length(); i++) {
					JSONObject userObject = usersArray.getJSONObject(i);
		    		users.add(new Member(userObject));
		    	}
				
				membox.setUsers(users);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Posted to the UI thread so the view can be updated no matter which thread calls
			// this.
			this.runOnUiThread(new MemboxManageCountUpdater(this));
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			
				case 13: {
					DialogUtils.showProgressDialog(MemboxManageActivity.this, progressDialog);
					// Assumes data is not null; the chooser returns OK only after a successful
					// share, with "shareUsersJson" set.
					if(data.hasExtra("shareUsersJson")) {
						String shareUsersString = data.getExtras().getString("shareUsersJson");
						
						parseUsers(shareUsersString);
					}
					// Posts the count update again, after the one parseUsers already posted for a
					// non-null string.
					this.runOnUiThread(new MemboxManageCountUpdater(this));
					DialogUtils.dismissProgressDialog(MemboxManageActivity.this, progressDialog);
					
					break;
				}
				default:
					break;
			}
		}
	}
}
