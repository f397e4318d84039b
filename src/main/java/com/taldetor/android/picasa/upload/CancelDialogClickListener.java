/*
 * Back button of the new-album dialog: it cancels the dialog, closing it without calling
 * createAlbum.
 */
package com.taldetor.android.picasa.upload;

import android.content.DialogInterface;

class CancelDialogClickListener
        implements DialogInterface.OnClickListener
{
    final PicasaChooseAlbumActivity activity;

    CancelDialogClickListener(PicasaChooseAlbumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        dialog.cancel();
    }
}
