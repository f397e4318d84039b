/*
 * Loader callback for the item screen. onLoaded calls isLoggedIn on the session user and keeps no
 * result. onLoadFailed takes no action, so load failures are not reported here.
 */
package com.taldetor.android.gallery.activity;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.SessionManager;

class ProfileListener
  implements LoaderListener
{
  final GalleryItemActivity activity;

  ProfileListener(GalleryItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onLoaded(Response res)
  {
    SessionManager.getInstance().getUser().isLoggedIn();
  }

  @Override
  public void onLoadFailed(Response res, Exception e)
  {
  }
}
