/*
 * When the attached dialog is canceled, ends the new-post activity with RESULT_FIRST_USER, a code
 * the caller can tell apart from both OK and canceled.
 */
package com.taldetor.android.wordpress;

import android.app.Activity;
import android.content.DialogInterface;

class CancelResultListener implements android.content.DialogInterface.OnCancelListener {
    final WordpressNewPostActivity owner;

    CancelResultListener(WordpressNewPostActivity wordpressnewpostactivity) {
        owner = wordpressnewpostactivity;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        owner.setResult(Activity.RESULT_FIRST_USER);
        owner.finish();
    }
}
