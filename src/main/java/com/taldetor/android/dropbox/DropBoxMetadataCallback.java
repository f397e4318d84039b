/*
 * Continues an upload once metadata arrives: the result's "path" value goes with the helper's
 * remotePath to uploadFile, and a failure deletes the temp files instead.
 */
package com.taldetor.android.dropbox;

import java.util.HashMap;

public class DropBoxMetadataCallback extends DropboxCallbackBase
{
  final DropboxAuthHelper owner;

  public DropBoxMetadataCallback(DropboxAuthHelper owner)
  {
    this.owner = owner;
  }

  @Override
  public void onMetadataLoaded(HashMap params)
  {
    String path = (String)params.get("path");
    this.owner.restClient.uploadFile("dropbox", path, this.owner.remotePath, new DropBoxCleanupCallback(this.owner));
  }

  @Override
  public void onError(Exception error)
  {
    new DropBoxCleanupCallback(this.owner).cleanupTempFiles();
    error.printStackTrace();
  }
}
