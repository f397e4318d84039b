/*
 * Deletes the current item on behalf of the session user off the main thread. After the progress
 * dialog is dismissed, FinishRunnable receives the API's boolean result, or ErrorMessageRunnable
 * receives the ApiException.
 */
package com.taldetor.android.gallery.activity;

import garteto.gallery.GalleryApi;
import garteto.errors.ApiException;
import garteto.api.SessionManager;
import garteto.util.DialogUtils;

class GalleryItemStatusThread extends Thread {
    final GalleryItemActivity activity;
    
    GalleryItemStatusThread(final GalleryItemActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        try {
            final boolean result = GalleryApi.deleteItem(this.activity.itemId, SessionManager.getInstance().getUser().getId());
            DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
            this.activity.runOnUiThread(new FinishRunnable(this, result));
        }
        catch (ApiException ex) {
            ex.printStackTrace();
            DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
            this.activity.runOnUiThread(new ErrorMessageRunnable(this, ex));
        }
    }
}
