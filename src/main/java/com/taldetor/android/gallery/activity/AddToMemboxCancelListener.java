/*
 * Finishes the add-to-membox activity when its dialog is cancelled, so backing out of the dialog
 * also closes the screen.
 */
package com.taldetor.android.gallery.activity;

import android.content.DialogInterface;

class AddToMemboxCancelListener implements DialogInterface.OnCancelListener {
    final AddToMemboxActivity activity;
    
    AddToMemboxCancelListener(final AddToMemboxActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
