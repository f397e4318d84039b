/*
 * Runs when the user cancels the initial loading dialog of PicasaUploadPhotoActivity, for example
 * with back. It logs, sets result 170 with an empty intent (the code onKeyDown also uses) and
 * finishes the screen.
 */
package com.taldetor.android.picasa.upload;

import android.content.DialogInterface;
import android.content.Intent;

import com.taldetor.android.AppLog;

class LoadFeedCancelListener
        implements DialogInterface.OnCancelListener
{
    final PicasaUploadPhotoActivity activity;

    LoadFeedCancelListener(PicasaUploadPhotoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        AppLog.debug(PicasaUploadPhotoActivity.logTag, "PicasaUploadPhoto : Loading albums canceled.");

        Intent intent = new Intent();
        this.activity.setResult(170, intent);
        this.activity.finish();
    }
}
