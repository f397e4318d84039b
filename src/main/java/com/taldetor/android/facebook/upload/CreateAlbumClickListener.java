/*
 * When the create-album dialog button is pressed, reads the name and description typed into two
 * text fields and passes both to createAlbum on the chooser activity.
 */
package com.taldetor.android.facebook.upload;

import android.content.DialogInterface;
import android.widget.EditText;

class CreateAlbumClickListener implements DialogInterface.OnClickListener {
	final FacebookChooseAlbumActivity activity;
	
	private final EditText nameInput;
	private final EditText descriptionInput;

	CreateAlbumClickListener(final FacebookChooseAlbumActivity activity, final EditText albumName, final EditText albumDesc){
		this.activity = activity;
		this.nameInput = albumName;
		this.descriptionInput = albumDesc;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Empty fields yield empty strings, and no check is made on them here.
		String name = nameInput.getText().toString();
		String subject = descriptionInput.getText().toString();
		activity.createAlbum(name, subject);
	}

}
