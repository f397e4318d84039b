/*
 * Asks for confirmation with a cancelable yes/no dialog, built on the owning settings screen,
 * before the fb_clear_settings_confirm action goes ahead; the chosen button's listener, built with
 * this object, carries on from there.
 */
package com.taldetor.android.api.activity;

import android.app.AlertDialog;
import android.view.View;

class ConfirmDialogClickListener implements android.view.View.OnClickListener {
    final ProfileSettingsActivity owner;

    ConfirmDialogClickListener(ProfileSettingsActivity activity) {
        owner = activity;
    }

    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner);
        // Because the dialog is cancelable, Back closes it without either button listener running.
        builder.setMessage(R.string.fb_clear_settings_confirm).setCancelable(true)
            .setPositiveButton(R.string.button_yes, new FacebookLogoutClickListener(this))
            .setNegativeButton(R.string.button_no, new MemboxDialogCancelListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
