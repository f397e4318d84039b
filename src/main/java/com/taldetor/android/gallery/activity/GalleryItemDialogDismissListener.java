/*
 * Dialog button handler that cancels the dialog and then forgets it on the activity.
 */
package com.taldetor.android.gallery.activity;

import android.content.DialogInterface;

class GalleryItemDialogDismissListener implements DialogInterface.OnClickListener {
    final GalleryItemActivity activity;
    
    GalleryItemDialogDismissListener(final GalleryItemActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.cancel();
        // Clearing the field means a later retry receives null as the dialog.
        this.activity.dialog = null;
    }
}
