/*
 * Lists one Dropbox folder off the UI thread. The result goes to the callback as a map with the
 * keys "contents", "path" and "parentPath", which are the keys DropBoxListUpdater reads. Every
 * failure reaches onError: an unauthenticated session, an error in the returned entry, or a thrown
 * exception.
 */
package com.taldetor.android.dropbox;

import java.util.HashMap;

import garteto.dropboxclient.DropboxEntry;

class DropBoxListThread extends Thread
{
  private final String root;
  private final String path;
  private final int limit;
  private final String filter;
  private final boolean includeDeleted;
  private final DropboxCallback callback;
  final DropBoxAsyncRunner owner;

  DropBoxListThread(DropBoxAsyncRunner owner, String root, String path, int limit, String filter, boolean includeDeleted, DropboxCallback callback)
  {
    this.owner = owner;
    this.root = root;
    this.path = path;
    this.limit = limit;
    this.filter = filter;
    this.includeDeleted = includeDeleted;
    this.callback = callback;
  }

  @Override
  public void run()
  {
    try
    {
      if (this.owner.session.isAuthenticated()) {
        DropboxEntry entries = this.owner.session.getMetadata(this.root, this.path, this.limit, this.filter, this.includeDeleted);

        if (!entries.hasError()) {
          HashMap params = new HashMap();
          params.put("contents", entries.contents);
          params.put("path", entries.path);
          params.put("parentPath", entries.parentPath());
          // An exception thrown inside onMetadataLoaded is caught below, so the same callback then
          // also receives onError.
          this.callback.onMetadataLoaded(params);
        } else {
          this.callback.onError(new Exception(entries.errorMessage));
        }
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
