/*
 * Forwards a dialog button press to the activity's onDialogConfirmed, which decides what the
 * confirmation does; the button index is ignored.
 */
package com.taldetor.android.gallery.activity;

import android.content.DialogInterface;

class GalleryItemDialogConfirmListener implements DialogInterface.OnClickListener {
    final GalleryItemActivity activity;
    
    GalleryItemDialogConfirmListener(final GalleryItemActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.activity.onDialogConfirmed();
    }
}
