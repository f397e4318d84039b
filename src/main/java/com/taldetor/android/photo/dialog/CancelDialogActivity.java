/*
 * Hooks every button of the cancel_dialog layout to one handler, which reports which of them was
 * clicked.
 */
package com.taldetor.android.photo.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taldetor.android.R;

/**
 * The back dialog: returns OK with "button" set to the id name of the chosen button (button_ok,
 * button_saveSD, button_uploadToPicsinId, button_postFB or button_share).
 */
public class CancelDialogActivity extends Activity implements View.OnClickListener {
    /**
     * Each of these ids must exist in cancel_dialog, since the listener is set without a null
     * check.
     */
    private static final int[] BUTTONS = {R.id.button_ok, R.id.button_saveSD, R.id.button_uploadToPicsinId, R.id.button_postFB, R.id.button_share};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.editor_cancel_title);
        setContentView(R.layout.cancel_dialog);
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        Intent data = new Intent();
        // The result is the id's resource entry name rather than its number, so the caller
        // compares against strings.
        data.putExtra("button", getResources().getResourceEntryName(view.getId()));
        setResult(RESULT_OK, data);
        finish();
    }
}
