/*
 * Ends PicasaUploadPhotoActivity on the UI thread with the upload outcome. A null entry, which
 * UploadPhotoThread passes after any failure, gives RESULT_CANCELED; a returned entry gives
 * RESULT_OK after its title is logged.
 */
package com.taldetor.android.picasa.upload;

import android.app.Activity;
import android.content.Intent;

import com.taldetor.android.AppLog;

import garteto.model.PhotoEntry;

class UploadResultRunnable
        implements Runnable
{
    final PicasaUploadPhotoActivity activity;

    UploadResultRunnable(PicasaUploadPhotoActivity activity, PhotoEntry photoEntry)
    {
        this.activity = activity;
        this.photoEntry = photoEntry;
    }

    @Override
    public void run()
    {
        if (this.photoEntry == null)
        {
            Intent resultIntent = new Intent();
            this.activity.setResult(Activity.RESULT_CANCELED, resultIntent);
            this.activity.finish();
        }
        else
        {
            AppLog.debug(PicasaUploadPhotoActivity.logTag, " Success : photo title = " + this.photoEntry.title);

            // Both outcomes return an empty intent, so callers see only the result code.
            Intent resultVal = new Intent();
            this.activity.setResult(Activity.RESULT_OK, resultVal);
            this.activity.finish();
        }
    }

    private final PhotoEntry photoEntry;
}
