/*
 * Dialog button listener that cancels whichever dialog was clicked, no matter which button fired
 * it.
 */
package com.taldetor.android.maps;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final MapCompassActivity activity;

    CancelDialogListener(MapCompassActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
