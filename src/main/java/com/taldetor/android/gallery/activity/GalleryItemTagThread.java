/*
 * Reports the current item under the tag name given at construction, as the session user, on a
 * background thread. Once the progress dialog is dismissed, ShowSuccessRunnable gets the boolean
 * result or DuplicateErrorRunnable gets the ApiException, both on the UI thread.
 */
package com.taldetor.android.gallery.activity;

import garteto.gallery.GalleryApi;
import garteto.errors.ApiException;
import garteto.api.SessionManager;
import garteto.util.DialogUtils;

class GalleryItemTagThread extends Thread {
    final GalleryItemActivity activity;
    private final String tagName;
    
    GalleryItemTagThread(final GalleryItemActivity activity, final String tagName) {
        this.activity = activity;
        this.tagName = tagName;
    }
    
    @Override
    public void run() {
        try {
            final boolean result = GalleryApi.reportItem(this.activity.itemId, SessionManager.getInstance().getUser().getId(), this.tagName);
            DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
            this.activity.runOnUiThread(new ShowSuccessRunnable(this, result));
        }
        catch (ApiException ex) {
            ex.printStackTrace();
            DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
            this.activity.runOnUiThread(new DuplicateErrorRunnable(this, ex));
        }
    }
}
