/*
 * Gives a MemboxItemsActivity its paging, item-open, delete and progress-dialog actions, each
 * reading or writing that activity's fields. Loading more items checks the network, then raises
 * pendingAction by 60 and sets loaded before building the request. The request is sent by calling
 * the page's requestMemboxItems JavaScript function through the activity's WebView.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;

import com.taldetor.android.AppLog;
import com.taldetor.android.NoProGuard;
import com.taldetor.android.gallery.activity.GalleryItemActivity;
import garteto.api.SessionManager;
import garteto.util.DelayUtils;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;

class App implements NoProGuard {
    final MemboxItemsActivity owner;

    App(MemboxItemsActivity activity) {
        owner = activity;
    }

    public void getMoreMemboxItems() {
        if (!NetworkUtils.isNetworkAvailable(owner)) {
            owner.runOnUiThread(new ConnectionErrorRunnable(this));
        }
        else {
            // pendingAction grows by 60 per call, the same page size passed as the fifth argument
            // to requestMemboxItems.
            owner.pendingAction += 60;
            owner.loaded = true;
            getMemboxItemRequestParams();
        }
    }

    public void getMemboxItemRequestParams() {
        if (!NetworkUtils.isNetworkAvailable(owner)) {
            DialogUtils.dismissProgressDialog(owner, owner.progressDialog);
            owner.runOnUiThread(new ConnectionErrorRetryRunnable(this));
        }

        else {
            DelayUtils.delay(owner, 10L);

            boolean isOwner = false;

            // isOwner ends true if the session user owns the membox or if owner.userId is a
            // member; a membox with no owner relies on the membership check alone.
            if (owner.membox.getOwner() != null) {
                isOwner = owner.membox.getOwner().getId().intValue() == SessionManager.getInstance().getUser().getId().intValue();
            }

            if (isOwner || owner.membox.isMember(owner.userId.intValue())) {
                isOwner = true;
            }

            // Example: memboxId 7, userId 3, isOwner true, loaded true and itemWidth 120.6 give
            // javascript:requestMemboxItems('7','3',true,'membox','60',true,120); the width is
            // truncated to int.
            owner.webView.loadUrl("javascript:requestMemboxItems('" + String.valueOf(owner.memboxId) + "','" + String.valueOf(owner.userId) + "'," + isOwner + ","
                    + "'membox" + "','" + String.valueOf(60) + "'," + owner.loaded + "," + (int) owner.itemWidth
                    + ");");
            // The progress dialog is dismissed on both branches, and on the error branch before
            // the retry runnable is posted.
            DialogUtils.dismissProgressDialog(owner, owner.progressDialog);
        }
    }

    public void openMemboxItem(int pid) {
        Intent i = owner.getIntent();
        i.setClass(owner, GalleryItemActivity.class);
        i.putExtra("itemId", pid);
        // The activity's own Intent is reused, so any extras already on it travel along with
        // itemId; 4539 is the request code this launch's result comes back with.
        owner.startActivityForResult(i, 4539);
    }

    public void deleteItemFromMembox(int pid) {
        // selectedIndex is set before dialog 1 opens, so it already holds pid while that dialog is
        // shown.
        owner.selectedIndex = pid;
        owner.showDialog(1);

    }

    public void log(String msg) {
        AppLog.info(owner.logTag + "WEB_LOG--  ", msg);
    }

    public void showDialog() {
        DialogUtils.showProgressDialog(owner, owner.progressDialog);
    }

    public void removeDialog() {
        DialogUtils.dismissProgressDialog(owner, owner.progressDialog);
    }

    public void setPopupVisibility(boolean visible) {
        owner.popupVisible = visible;
    }
}
