/*
 * Uploads one local file to a Dropbox folder on a background thread and reports the outcome to the
 * callback. putFile's int result counts as success only when it equals 1. Every other value, an
 * unauthenticated session or an exception ends in onError.
 */
package com.taldetor.android.dropbox;

import com.taldetor.android.AppLog;

import java.io.File;

class DropBoxUploadThread extends Thread
{
  private final String localPath;
  private final String remoteDir;
  private final String fileName;
  private final DropboxCallback callback;
  final DropBoxAsyncRunner owner;

  DropBoxUploadThread(DropBoxAsyncRunner owner, String localPath, String remoteDir, String fileName, DropboxCallback callback)
  {
    this.owner = owner;
    this.localPath = localPath;
    this.remoteDir = remoteDir;
    this.fileName = fileName;
    this.callback = callback;
  }

  @Override
  public void run()
  {
    try
    {
      File file = new File(this.localPath);

      if (this.owner.session.isAuthenticated()) {
        int result = this.owner.session.putFile(this.remoteDir, this.fileName, file);
        AppLog.debug("DropBoxAsyncRunner", "requestDropBoxUpload : success : " + result);
        if (result != 1) {
          this.callback.onError(new Exception("Error occured while uploading file..."));
        } else {
          this.callback.onUploadSuccess();
        }
      }
      else
      {
        this.callback.onError(new Exception("User is not Authenticated."));
      }
    } catch (Exception e) {
      // An exception thrown from onUploadSuccess also lands here, so a callback can then receive
      // both methods.
      this.callback.onError(e);
    }
  }
}
