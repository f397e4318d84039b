/*
 * Dismisses the progress dialog if it is showing, then closes the album screen with result code 3
 * and an empty intent.
 */
package com.taldetor.android.picasa;

import android.content.Intent;

class FinishWithResultRunnable implements Runnable
{
    final PicasaAlbumPhotosActivity activity;
    
    FinishWithResultRunnable(final PicasaAlbumPhotosActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            try {
                // dismiss can throw if the dialog's window is already gone; the exception is
                // swallowed so that setting the result and finishing still run.
                this.activity.progressDialog.dismiss();
            }
            catch (Exception ex) {}
        }
        final Intent intent = new Intent();
        this.activity.setResult(3, intent);
        this.activity.finish();
    }
}
