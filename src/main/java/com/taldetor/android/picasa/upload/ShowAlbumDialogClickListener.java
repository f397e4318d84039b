/*
 * Opens the new-album dialog; 46 is the id for which onCreateDialog in PicasaChooseAlbumActivity
 * builds it.
 */
package com.taldetor.android.picasa.upload;

import android.view.View;

class ShowAlbumDialogClickListener
        implements View.OnClickListener
{
    final PicasaChooseAlbumActivity activity;

    ShowAlbumDialogClickListener(PicasaChooseAlbumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.showDialog(46);
    }
}
