/*
 * View holder caching a list row's title and thumbnail views, tied to a DropBoxFilesAdapter.
 */
package com.taldetor.android.dropbox;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Widget holder
 */
public class FileViewHolder
{
	final DropBoxFilesAdapter adapter;
	
	public FileViewHolder(DropBoxFilesAdapter adapter)
	{
		this.adapter = adapter;
	}

	TextView title;
	ImageView thumbnail;
}
