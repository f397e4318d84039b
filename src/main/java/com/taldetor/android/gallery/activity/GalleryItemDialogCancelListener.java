/*
 * Dialog button handler that only cancels the dialog; the stored activity and the button index are
 * not used, so any cancel listener set on the dialog still runs.
 */
package com.taldetor.android.gallery.activity;

import android.content.DialogInterface;

class GalleryItemDialogCancelListener implements DialogInterface.OnClickListener {
    final GalleryItemActivity activity;
    
    GalleryItemDialogCancelListener(final GalleryItemActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.cancel();
    }
}
