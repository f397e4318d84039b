/*
 * Finishes the activity held by its dialog task on any dialog button click, ignoring which button
 * was pressed.
 */
package com.taldetor.android.wordpress;

import android.content.DialogInterface;

class FinishOnClickListener implements android.content.DialogInterface.OnClickListener {
    final FinishDialogTask owner;

    FinishOnClickListener(FinishDialogTask task) {
        owner = task;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        owner.activity.finish();
    }
}
