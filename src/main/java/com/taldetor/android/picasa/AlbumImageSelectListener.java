/*
 * Handles a photo pick on the album screen by returning the chosen photo's full image URL in the
 * "path" extra with RESULT_OK, then finishing the activity held by the album screen.
 */
package com.taldetor.android.picasa;

import android.app.Activity;
import android.content.Intent;

import com.taldetor.android.NoProGuard;

import garteto.model.PicasaPhoto;

class AlbumImageSelectListener implements NoProGuard
{
    final PicasaAlbumPhotosActivity activity;
    
    AlbumImageSelectListener(final PicasaAlbumPhotosActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void myAction(final int n) {
        this.activity.runOnUiThread(new ShareItemClickListener(this));
        final Intent intent = new Intent();
        // n must index an existing photo, or get throws IndexOutOfBoundsException.
        intent.putExtra("path", ((PicasaPhoto)this.activity.photos.get(n)).getImageUrl());
        this.activity.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.activity.finish();
    }
}
