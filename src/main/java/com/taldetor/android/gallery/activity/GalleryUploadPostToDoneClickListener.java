/*
 * Returns the post-to choices to the screen that started this activity: the flags are copied into
 * the launching intent, which is sent back with RESULT_OK before the activity finishes.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class GalleryUploadPostToDoneClickListener implements View.OnClickListener {
    final GalleryUploadPostToActivity activity;
    
    GalleryUploadPostToDoneClickListener(final GalleryUploadPostToActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        final boolean hasCheckedAccount = this.activity.hasCheckedAccount();
        final Intent intent = this.activity.getIntent();
        intent.putExtra("postToTwitter", this.activity.postToTwitter);
        intent.putExtra("postToDropbox", this.activity.postToDropbox);
        intent.putExtra("postToPicasa", this.activity.postToPicasa);
        intent.putExtra("postToFlickr", this.activity.postToFlickr);
        // The Facebook flag comes from hasCheckedAccount rather than from a stored field.
        intent.putExtra("postToFacebook", hasCheckedAccount);
        String string;
        // With no accounts the extra is "[]", so it is never null; otherwise the accounts'
        // toString form is sent.
        if (this.activity.accounts == null) {
            string = "[]";
        }
        else {
            string = this.activity.accounts.toString();
        }
        intent.putExtra("fbAccountStr", string);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
