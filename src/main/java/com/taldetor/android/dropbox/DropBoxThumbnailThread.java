/*
 * Fetches one file's thumbnail on its own thread. When the owner's session is authenticated, it
 * builds a signed GET to the thumbnails endpoint and hands the response stream and the target view
 * to onImageLoaded. Any exception goes to onThumbnailFailed. An unauthenticated session or an
 * empty response body calls neither callback.
 */
package com.taldetor.android.dropbox;

import android.widget.ImageView;

import com.taldetor.android.AppLog;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import garteto.dropboxclient.AppCredentials;
import garteto.dropboxclient.DropBoxApi;

class DropBoxThumbnailThread extends Thread
{
  private final String size;
  private final String format;
  private final String pathRoot;
  private final String filePath;
  private final AppCredentials signer;
  private final DropboxCallback callback;
  private final ImageView view;
  final DropBoxAsyncRunner owner;

  DropBoxThumbnailThread(DropBoxAsyncRunner owner, String size, String format, String pathRoot, String filePath, AppCredentials signer, DropboxCallback callback, ImageView view)
  {
    this.owner = owner;
    this.size = size;
    this.format = format;
    this.pathRoot = pathRoot;
    this.filePath = filePath;
    this.signer = signer;
    this.callback = callback;
    this.view = view;
  }

  @Override
  public void run()
  {
    try
    {
      if (this.owner.session.isAuthenticated()) {
        // Query parameters, as alternating name and value entries.
        Object[] params = { "size", this.size, "format", this.format };
        // No separator is added, so root "dropbox" and path "/a.jpg" give
        // "/thumbnails/dropbox/a.jpg"; the file path needs its leading slash.
        String url_path = "/thumbnails/" + this.pathRoot + this.filePath;

        AppLog.debug("url_path = " + url_path);
        String fullUrl = DropBoxApi.buildUrl("https", "api-content.dropbox.com", 443, DropBoxApi.buildPath(url_path, 0, params));
        HttpGet httpGet = new HttpGet(fullUrl);

        this.signer.sign(httpGet);

        HttpResponse httpRes = DropBoxApi.getClient().execute(httpGet);
        HttpEntity entity = httpRes.getEntity();

        if (entity != null) {
          InputStream data = entity.getContent();
          // The stream is passed unread and is not closed here, so the callback must consume and
          // close it.
          this.callback.onImageLoaded(data, this.view);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      this.callback.onThumbnailFailed(this.view);
    }
  }
}
