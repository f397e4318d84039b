/*
 * Routes a row tap to the fragment. A folder is listed through loadDirectory with the "dropbox"
 * root and the entry's path. A file is downloaded only when the fragment's method equals
 * "dropboxMethodGet", and comparing from the constant side keeps a null method from throwing.
 */
package com.taldetor.android.dropbox;

import android.view.View;

import garteto.dropboxclient.DropboxEntry;

class DropBoxFilesClickListener
  implements View.OnClickListener
{
  private final DropboxEntry entry;
  final DropBoxFilesAdapter adapter;

  DropBoxFilesClickListener(DropBoxFilesAdapter adapter, DropboxEntry entry)
  {
    this.adapter = adapter;
    this.entry = entry;
  }

  @Override
  public void onClick(View v) {
    if (this.entry.isDir) {
      this.adapter.imageLoader.loadDirectory("dropbox", this.entry.path);
    } else if ("dropboxMethodGet".equals(this.adapter.imageLoader.method))
    {
      this.adapter.imageLoader.downloadFile(this.entry.getFileName());
    }
  }
}
