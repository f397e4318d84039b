/*
 * Starts one background thread per Dropbox request, and every thread uses this runner's shared
 * session to check authentication and make the call. Each method returns at once. Results and
 * failures reach the given DropboxCallback on the worker thread, not on the caller's thread, so a
 * callback that touches views must hand its work to the UI thread. Concurrent requests run
 * independently, with no ordering between them.
 */
package com.taldetor.android.dropbox;

import android.widget.ImageView;

import garteto.dropboxclient.AppCredentials;
import garteto.dropboxclient.DropBoxApi;
import garteto.dropboxclient.DropBoxSession;

public class DropBoxAsyncRunner
  implements DropBoxDataSource
{
  DropBoxSession session;

  public DropBoxAsyncRunner(DropBoxSession session)
  {
    this.session = session;
  }

  public void loadThumbnail(String pathRoot, String filePath, String size, String format, AppCredentials signer, DropBoxApi DAO, ImageView view, DropboxCallback callback)
  {
    DropBoxThumbnailThread worker = new DropBoxThumbnailThread(this, size, format, pathRoot, filePath, signer, callback, view);
    worker.start();
  }

  /**
   * The first argument becomes the listing thread's root and the second its path. For example,
   * loadDirectory("dropbox", "/Photos", ...) lists root "dropbox" with path "/Photos".
   */
  public void loadDirectory(String path, String parent, int listLimit, String orderBy, boolean showDeleted, DropboxCallback callback) {
    DropBoxListThread worker = new DropBoxListThread(this, path, parent, listLimit, orderBy, showDeleted, callback);
    worker.start();
  }

  public void uploadFile(String dir, String filename, String filePath, DropboxCallback callback) {
    DropBoxUploadThread worker = new DropBoxUploadThread(this, filePath, dir, filename, callback);
    worker.start();
  }

  /**
   * The started thread downloads the file with session.getFile and delivers its stream through
   * onStreamLoaded.
   */
  public void fetchMetadata(String path, String remote, String hash, DropboxCallback callback) {
    DropBoxMetadataThread worker = new DropBoxMetadataThread(this, path, remote, hash, callback);
    worker.start();
  }
}
