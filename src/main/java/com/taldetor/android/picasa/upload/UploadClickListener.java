/*
 * Starts an upload when the upload button is tapped, but only once an album has been chosen.
 */
package com.taldetor.android.picasa.upload;

import android.app.ProgressDialog;
import android.view.View;

import com.taldetor.android.R;

import garteto.util.ToastUtils;

class UploadClickListener
        implements View.OnClickListener
{
    final PicasaUploadPhotoActivity activity;

    UploadClickListener(PicasaUploadPhotoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // A null or empty albumName means no album has been picked yet, so only a toast is
            // shown and nothing uploads.
            if ((this.activity.albumName == null) || ("".equals(this.activity.albumName))) {
                ToastUtils.showToast(this.activity, R.string.chooseAlbumToast);
            } else {
                System.out.println("album name is +" + this.activity.albumName + "+, uploading");
                // Stored on the activity so that uploadPhoto, UploadPhotoThread and onPause
                // dismiss this same dialog; cancelling it runs UploadCancelListener.
                this.activity.progressDialog = ProgressDialog.show(this.activity.context, "", this.activity.getString(R.string.uploadingLabel), true, true, new UploadCancelListener(this));

                Thread thread = new UploadPhotoThread(this);
                thread.start();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
