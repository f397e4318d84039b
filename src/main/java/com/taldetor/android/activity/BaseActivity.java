/*
 * Subclasses inherit a managed wait dialog through Activity's dialog-id mechanism. The first
 * showDialog(1012) builds it, and later calls reuse that same dialog.
 */
package com.taldetor.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.taldetor.android.R;

/**
 * Base of the profile and upload screens: gives them their "activity" field, the screen itself,
 * and dialog 1012, the wait dialog they show while a request runs.
 */
public class BaseActivity extends Activity {
    public Activity activity = this;

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 1012) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.api_progress_wait_title));
            // Cancelable, so the back key closes the dialog; no cancel listener is attached here.
            dialog.setCancelable(true);
            return dialog;
        }
        // Any other id falls through to Activity, which builds no dialog.
        return super.onCreateDialog(id);
    }
}
