/*
 * Receives the result of the config load. A failure is only logged. On success the promo manager
 * acts on the stored visit count, and the notifications fragment may be shown.
 */
package com.taldetor.android.photo.picsinphoto;

import com.taldetor.android.AppLog;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.SessionManager;

class ConfigLoadListener
  implements LoaderListener
{
  final StartActivity activity;

  ConfigLoadListener(StartActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onLoadFailed(Response res, Exception e)
  {
    AppLog.debug("fail");
  }

  @Override
  public void onLoaded(Response res)
  {
    this.activity.promoManager.handleAction(this.activity.userPrefs.getVisitsCount());
    // The fragment is shown only for a logged-in user and only when none exists yet, so a repeated
    // load does not add a second one.
    if ((SessionManager.getInstance().getUser().isLoggedIn()) && (this.activity.notificationsFragment == null))
      this.activity.showNotificationsFragment();
  }
}
