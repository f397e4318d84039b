/*
 * Posted to the UI thread by loadUserFeed to decode localPath into a small bitmap and show it as
 * the thumbnail's background.
 */
package com.taldetor.android.picasa.upload;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.taldetor.android.R;

import garteto.util.BitmapLoader;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class LoadThumbnailRunnable
        implements Runnable
{
    final PicasaUploadPhotoActivity activity;

    LoadThumbnailRunnable(PicasaUploadPhotoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Bitmap thumbnailBmp = BitmapLoader.loadScaledBitmap(this.activity.localPath, 120, 120, 90, 90, 0);

        // On failure only a toast is shown; the progress dialog stays until loadUserFeed dismisses
        // it after the feed fetch.
        if (thumbnailBmp == null) {
            ToastUtils.showToast(this.activity.context, this.activity.getString(R.string.failedToLoadError));
        } else {
            BitmapDrawable draw = new BitmapDrawable(thumbnailBmp);
            this.activity.thumbnail.setBackgroundDrawable(draw);
            DialogUtils.dismissProgressDialog(this.activity.context, this.activity.progressDialog);
        }
    }
}
