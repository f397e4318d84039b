/*
 * Opens PicasaChooseAlbumActivity for a result when the choose-album button is tapped.
 */
package com.taldetor.android.picasa.upload;

import android.content.Intent;
import android.view.View;

class ChooseAlbumClickListener
        implements View.OnClickListener
{
    final PicasaUploadPhotoActivity activity;

    ChooseAlbumClickListener(PicasaUploadPhotoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(this.activity.context, PicasaChooseAlbumActivity.class);
        this.activity.startActivityForResult(intent, CHOOSE_ALBUM_REQUEST);
    }

    /**
     * onActivityResult in PicasaUploadPhotoActivity compares against the literal 134, so both
     * values must change together.
     */
    static final int CHOOSE_ALBUM_REQUEST = 134;
}
