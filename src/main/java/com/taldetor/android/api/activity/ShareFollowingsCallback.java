/*
 * Fills the share screen's list from the loaded users: users who are not already selected go into
 * visibleUsers, and the adapter is notified. If nobody is left to show, it shows a toast, sets
 * RESULT_CANCELED and closes the screen. A failed load shows the exception message and leaves the
 * screen open.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;

import java.util.ArrayList;

import com.taldetor.android.AppLog;
import garteto.api.ListResponse;
import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.model.User;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class ShareFollowingsCallback implements LoaderListener {
	final MemboxShareWithActivity owner;

    ShareFollowingsCallback(MemboxShareWithActivity activity) { owner = activity; }

    @Override
    public void onLoaded(Response response) {
	    AppLog.debug(owner.logTag, "showFollowings  load success - ");

	    final ListResponse lres = (ListResponse) response;

	    owner.allUsers = lres.getUsers();

	    // visibleUsers is cleared only when a non-empty list arrives, so a null or empty response
	    // keeps the previous visible list.
	    if (owner.allUsers != null && !owner.allUsers.isEmpty()) {
	        owner.visibleUsers.clear();

	        final ArrayList<User> users = owner.allUsers;

	        for (User user : users) {
	            // Already selected users are left out: with ids 1, 2 and 3 and id 2 selected, only
	            // 1 and 3 are listed.
	            boolean sel = owner.isUserSelected(user.getId().intValue());
	            if (!sel) {
	                owner.visibleUsers.add(user);
	            }
	        }
	    }

	    if (owner.visibleUsers.isEmpty()) {
	        DialogUtils.dismissProgressDialog(owner, owner.progressDialog);
	        ToastUtils.showToast(owner, "There is nobody to share with.");

	        owner.setResult(Activity.RESULT_CANCELED);
	        owner.finish();

	        return;
	    }

	    // The adapter reads visibleUsers directly, so notifying it after the list is rebuilt
	    // redraws the rows.
	    owner.userAdapter.notifyDataSetChanged();
	    DialogUtils.dismissProgressDialog(owner, owner.progressDialog);
	}

    @Override
    public void onLoadFailed(Response response, Exception exception) {
        AppLog.error(owner.logTag, " failed with - ", exception);
        DialogUtils.dismissProgressDialog(owner, owner.progressDialog);
        ToastUtils.showToast(owner, exception.getMessage());
    }
}
