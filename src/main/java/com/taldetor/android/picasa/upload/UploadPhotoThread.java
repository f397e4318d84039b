package com.taldetor.android.picasa.upload;

/**
 * Uploads uploadedImgPath, read as a URL, with the activity's transport. A malformed path or any
 * other failure is only logged, and the dialog stays until the activity pauses or the user
 * cancels.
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
        }
    }
}
