/*
 * Turns a loaded folder listing into the visible file list. It keeps the folders and the files
 * whose names end in one of the activity's extensions. It then either reports an empty result or
 * records the new paths and installs a fresh adapter on the list.
 */
package com.taldetor.android.dropbox;

import android.widget.RelativeLayout;

import com.taldetor.android.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import garteto.dropboxclient.DropboxEntry;

class DropBoxListUpdater
  implements Runnable
{
  private final HashMap params;
  final MetadataCallback owner;

  DropBoxListUpdater(MetadataCallback owner, HashMap params)
  {
    this.owner = owner;
    this.params = params;
  }

  @Override
  public void run() {
    ArrayList allEntries = (ArrayList)this.params.get("contents");
    ArrayList selectedEntries = new ArrayList();
    Iterator iterator = allEntries.iterator();

    // Keep folders and files with a supported extension.
    while (iterator.hasNext())
    {
      DropboxEntry entry = (DropboxEntry)iterator.next();

      // Folders pass inside this loop, so an empty extensions array drops them too. The break
      // stops an entry that matches several extensions from being added twice.
      for (int i = 0; i < DropBoxOAuthMainActivity.extensions.length; i++) {
        if ((entry.getFileName().endsWith(DropBoxOAuthMainActivity.extensions[i])) || (entry.isDir))
        {
          selectedEntries.add(entry);
          break;
        }
      }
    }
    // In get mode an empty result only shows a message and leaves the path and list unchanged;
    // other modes still install an empty list.
    if ((selectedEntries.size() == 0) && ("dropboxMethodGet".equals(this.owner.activity.method))) {
      this.owner.activity.showMessage(this.owner.activity.getString(2131296270));
    }
    else {
      this.owner.activity.setPendingPath((String)this.params.get("parentPath"));
      this.owner.activity.setCurrentPath((String)this.params.get("path"));
      this.owner.activity.folder = new DropBoxEntriesAdapter(this.owner.activity, this.owner.activity, selectedEntries);
      if ("dropboxMethodGet".equals(this.owner.activity.method))
      {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.owner.activity.fileList.getLayoutParams();
        lp.bottomMargin = 0;
      }

      this.owner.activity.fileList.setAdapter(this.owner.activity.folder);

      AppLog.debug(DropBoxOAuthMainActivity.TAG, "current path = " + (String)this.params.get("path"));
    }
  }
}
