package com.taldetor.android.dropbox;

import java.io.File;

public class DropBoxCleanupCallback extends DropboxCallbackBase
{
  final DropboxAuthHelper owner;

  public DropBoxCleanupCallback(DropboxAuthHelper owner)
  {
    this.owner = owner;
  }

  @Override
  public void onUploadSuccess()
  {
    this.owner.authenticated = true;
    cleanupTempFiles();
  }

  @Override
  public void onError(Exception error)
  {
    cleanupTempFiles();
    error.printStackTrace();
  }

  public void cleanupTempFiles()
  {
    this.owner.metadata.remove("dropbox");

    if (this.owner.metadata.isEmpty()) {
      garteto.gallery.JobScheduler.onJobsFinished(this.owner.context);
      try {
        for (File file : this.owner.files) {
          file.delete();
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
