/*
 * Create button of the new-album dialog: it reads the name and privacy fields at click time and
 * hands them to createAlbum, which applies the default title and inserts on a worker thread.
 */
package com.taldetor.android.picasa.upload;

import android.content.DialogInterface;
import android.widget.EditText;

class CreateAlbumClickListener
        implements DialogInterface.OnClickListener
{
    final PicasaChooseAlbumActivity activity;

    CreateAlbumClickListener(PicasaChooseAlbumActivity activity, EditText nameText, EditText privacyText)
    {
        this.activity = activity;
        // The fields belong to the dialog that onCreateDialog builds for id 46.
        this.nameText = nameText;
        this.privacyText = privacyText;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        String albumName = nameText.getText().toString();
        String albumPrivacy = privacyText.getText().toString();
        activity.createAlbum(albumName, albumPrivacy);
    }

    private final EditText nameText;
    private final EditText privacyText;
}
