/*
 * Finishes the upload job stored under "dropbox" in the owner's metadata map, and marks the owner
 * authenticated when the upload succeeds. Both outcomes remove that entry, and the removal that
 * empties the map triggers the scheduler's shutdown of the jobs.
 */
package com.taldetor.android.dropbox;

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

    // With no job left, onJobsFinished deletes the job files, frees the queue and ends the notification.
    if (this.owner.metadata.isEmpty()) {
      garteto.gallery.JobScheduler.onJobsFinished(this.owner.context);
    }
  }
}
