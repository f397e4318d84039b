/*
 * Runs when the upload progress dialog is cancelled: it logs, sets RESULT_OK with an empty intent
 * and finishes the screen, reaching the activity through the click listener that showed the
 * dialog.
 */
package com.taldetor.android.picasa.upload;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.taldetor.android.AppLog;

class UploadCancelListener
        implements DialogInterface.OnCancelListener
{
    final UploadClickListener clickListener;

    UploadCancelListener(UploadClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        AppLog.debug(PicasaUploadPhotoActivity.logTag, "PicasaUploadPhoto : Upload photo canceled.");
        Intent intent = new Intent();
        this.clickListener.activity.setResult(Activity.RESULT_OK, intent);
        this.clickListener.activity.finish();
    }
}
