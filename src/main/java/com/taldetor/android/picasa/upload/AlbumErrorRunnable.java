/*
 * Shows the accountPermissionDenied toast on the UI thread; fetchAlbums posts it when the album
 * feed request fails with 404 and the body "Unknown user.".
 */
package com.taldetor.android.picasa.upload;

import com.taldetor.android.R;

import garteto.util.ToastUtils;

class AlbumErrorRunnable
        implements Runnable
{
    final PicasaChooseAlbumActivity activity;

    AlbumErrorRunnable(PicasaChooseAlbumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        ToastUtils.showToast(this.activity.context, this.activity.getString(R.string.accountPermissionDenied));
    }
}
