package com.taldetor.android.picasa.upload;

import garteto.util.DialogUtils;

/**
 * Uploads uploadedImgPath, read as a URL, with the activity's transport. A malformed path or any
 * other failure closes the dialog and ends the activity with RESULT_CANCELED, as a failed upload
 * does.
 */
class UploadPhotoThread extends Thread
{
    final UploadClickListener clickListener;

    UploadPhotoThread(UploadClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void run()
    {
        try
        {
            this.clickListener.activity.uploadPhoto(this.clickListener.activity.transport, this.clickListener.activity.uploadedImgPath);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            DialogUtils.dismissProgressDialog(this.clickListener.activity.context, this.clickListener.activity.progressDialog);
            this.clickListener.activity.runOnUiThread(new UploadResultRunnable(this.clickListener.activity, null));
        }
    }
}
