/*
 * Collects a membox name and a public checkbox, then creates the membox on a background thread.
 * onClick checks the input and the network and stores the name and visibility in fields. It then
 * shows a cancelable progress dialog and starts CreateMemboxThread, whose createMembox reads those
 * same fields, so they must be set before the thread starts. Cancel returns RESULT_CANCELED at
 * once.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

import garteto.api.SessionManager;
import garteto.errors.ApiException;
import garteto.gallery.GalleryApi;
import garteto.util.ActivityHelper2;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

/** Creates a new membox of the session user from a name and a visibility, then returns RESULT_OK. */
public class CreateMemboxActivity extends Activity implements View.OnClickListener {
    private final String logTag = CreateMemboxActivity.class.getSimpleName() + " - ";

    ProgressDialog progressDialog = null;
    private String memboxName;
    private int visibility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper2.removeTitle(this);
        ActivityHelper2.setFullscreen(this);
        // The userMemboxes extra is only logged here; nothing else reads it.
        AppLog.debug(logTag, "onCreate() - userMemboxes: ", getIntent().getStringExtra("userMemboxes"));
        setContentView(R.layout.create_membox_activity);
        findViewById(R.id.create_membox_save).setOnClickListener(this);
        findViewById(R.id.create_membox_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.create_membox_cancel) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The name is trimmed, so a name made only of spaces counts as empty.
        memboxName = ((EditText) findViewById(R.id.create_membox_name)).getText().toString().trim();
        // Checked gives visibility 1 and unchecked gives 0; this is the value passed to
        // GalleryApi.createMembox.
        visibility = ((CheckBox) findViewById(R.id.create_membox_public)).isChecked() ? 1 : 0;
        if (memboxName.equals("")) {
            ToastUtils.showToast(this, R.string.gallery_addtomembox_name_error);
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            // Offline, no request is sent, and CreateMemboxHandlerRunnable is run on the UI thread
            // with this screen instead.
            runOnUiThread(new CreateMemboxHandlerRunnable(this));
        } else {
            // Indeterminate and cancelable, with an empty title; a cancel goes to
            // CreateMemboxCancelListener.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading), true, true, new CreateMemboxCancelListener(this));
            new CreateMemboxThread(this).start();
        }
    }

    /**
     * Runs on CreateMemboxThread. A new membox id closes the screen with RESULT_OK; no id keeps it
     * open with a message.
     */
    final void createMembox() throws ApiException {
        // A blocking call made on the worker thread with the session user's api key; an
        // ApiException is passed up to the thread's caller.
        Integer memboxId = GalleryApi.createMembox(memboxName, visibility, SessionManager.getInstance().getUser().getApiKey());
        // Dismissed before the outcome is checked, so a null id and a new id both take the spinner
        // down.
        DialogUtils.dismissProgressDialog(this, progressDialog);
        if (memboxId == null) {
            // Uses the UI-thread toast because this method runs on the worker thread; the screen
            // stays open with its input, so the user can try again.
            ToastUtils.showToastOnUiThread(this, "Unable to create \"" + memboxName + "\" membox!");
        } else {
            // RESULT_OK carries no data; the caller learns only that a membox was made.
            setResult(RESULT_OK);
            finish();
        }
    }
}
