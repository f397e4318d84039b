/*
 * Handles a tap on one adapter row. A folder is opened through the activity's fetchMetadata with
 * the "dropbox" root. A file is downloaded only when the activity's method is "dropboxMethodGet",
 * and in any other mode a file tap does nothing.
 */
package com.taldetor.android.dropbox;

import android.view.View;

import garteto.dropboxclient.DropboxEntry;

class DropBoxEntryClickListener
  implements View.OnClickListener
{
  private final DropboxEntry entry;
  final DropBoxEntriesAdapter adapter;

  DropBoxEntryClickListener(DropBoxEntriesAdapter adapter, DropboxEntry entry)
  {
    this.adapter = adapter;
    this.entry = entry;
  }

  @Override
  public void onClick(View v) {
    if (this.entry.isDir) {
      this.adapter.activity.fetchMetadata("dropbox", this.entry.path);
    } else if ("dropboxMethodGet".equals(this.adapter.activity.method))
    {
      this.adapter.activity.downloadFile(this.entry.getFileName());
    }
  }
}
