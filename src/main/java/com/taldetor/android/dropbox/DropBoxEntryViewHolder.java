/*
 * Holds the icon and title views of one row built by DropBoxEntriesAdapter.
 */
package com.taldetor.android.dropbox;

import android.widget.ImageView;
import android.widget.TextView;

public class DropBoxEntryViewHolder
{
  ImageView icon;
  final DropBoxEntriesAdapter adapter;
  TextView title;

  public DropBoxEntryViewHolder(DropBoxEntriesAdapter adapter)
  {
    this.adapter = adapter;
  }
}
