/*
 * Downloads one file on a background thread through the session's getFile, using the given path,
 * remote and hash values, and delivers the open stream through onStreamLoaded. An unauthenticated
 * session, an error result or any exception goes to onError, including an exception thrown from
 * onStreamLoaded.
 */
package com.taldetor.android.dropbox;

import garteto.dropboxclient.DropBoxFileResult;

class DropBoxMetadataThread extends Thread
{
  private final String path;
  private final String remote;
  private final String hash;
  private final DropboxCallback callback;
  final DropBoxAsyncRunner owner;

  DropBoxMetadataThread(DropBoxAsyncRunner owner, String path, String remote, String hash, DropboxCallback callback)
  {
    this.owner = owner;
    this.path = path;
    this.remote = remote;
    this.hash = hash;
    this.callback = callback;
  }

  @Override
  public void run()
  {
    try
    {
      if (this.owner.session.isAuthenticated()) {
        DropBoxFileResult fileDownload = this.owner.session.getFile(this.path, this.remote, this.hash);

        if (!fileDownload.hasError())
          this.callback.onStreamLoaded(fileDownload.stream);
        else
          this.callback.onError(new Exception(fileDownload.errorMessage));
      }
      else
      {
        this.callback.onError(new Exception("User is not Authenticated."));
      }
    } catch (Exception e) {
      this.callback.onError(e);
    }
  }
}
