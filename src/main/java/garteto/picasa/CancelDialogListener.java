/*
 * Dialog click handler that only cancels the dialog, which triggers that dialog's cancel listener
 * if one is set.
 */
package garteto.picasa;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final PicasaAuthFragment owner;
    
    CancelDialogListener(PicasaAuthFragment fragment) {
        owner = fragment;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
