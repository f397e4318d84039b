package com.taldetor.android.photo.picsinphoto;

import com.taldetor.android.AppLog;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.SessionManager;

class ConfigLoadListener
  implements LoaderListener
{
  final StartActivity activity;

  ConfigLoadListener(StartActivity paramStartActivity)
  {
    this.activity = paramStartActivity;
  }

  @Override
  public void onLoadFailed(Response paramResponse, Exception paramException)
  {
    // A failure only logs; no promo or notifications are shown.
    AppLog.debug("fail");
  }

  @Override
  public void onLoaded(Response paramResponse)
  {
    this.activity.promoManager.handleAction(this.activity.userPrefs.getVisitsCount());
    // The null check keeps the notifications fragment from being shown twice.
    if ((SessionManager.getInstance().getUser().isLoggedIn()) && (this.activity.notificationsFragment == null))
      this.activity.showNotificationsFragment();
  }
}
