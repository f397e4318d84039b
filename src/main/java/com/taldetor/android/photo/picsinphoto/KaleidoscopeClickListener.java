/*
 * Handles the start screen's link to a separate app identified by a fixed package name. If that
 * package is not installed, it builds a referral string and shows an install dialog. Otherwise it
 * records analytics and launches the app's activity by explicit class name. The action dialog is
 * dismissed in both cases.
 */
package com.taldetor.android.photo.picsinphoto;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import garteto.dialog.ActionDialog;
import garteto.dialog.ClickInfo;
import garteto.dialog.ClickListener;
import garteto.util.Analytics;
import garteto.util.InstallDialog;
import garteto.util.ToastUtils;

class KaleidoscopeClickListener
  implements ClickListener
{
  final StartActivity activity;
  private final ActionDialog dialog;

  KaleidoscopeClickListener(StartActivity activity, ActionDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view, ClickInfo info)
  {
    if (!ToastUtils.isPackageInstalled((Context)this.activity, "com.bramerel.kaleidoscope"))
    {
      // The referral has the form from=<resource>_<resource>&to=<target>&campaign=...&action=1,
      // and the same two resources are also passed to the install dialog.
      StringBuilder referrer = new StringBuilder("from=").append(this.activity.getString(2131296609)).append("_").append(this.activity.getString(2131296607)).append("&to=");

      referrer.append("picsinkaleidoscope");
      referrer.append("&campaign=picsin_start_screen_more&action=1");
      new InstallDialog(this.activity, "com.bramerel.kaleidoscope", null, "Install PicsIn Kaleidoscope from Market.", referrer.toString(), this.activity.getString(2131296609), this.activity.getString(2131296607)).show();
    }
    else
    {
      // Analytics are recorded only when the installed app is opened, not when the install dialog
      // is shown.
      Analytics.getInstance(this.activity).trackPageView("start:more_picsin_kaleidoscope");
      Analytics.getInstance(this.activity).trackEvent("click", "start:more_picsin_kaleidoscope", "open_picsin_kaleidoscope", 1);
      Intent intent = new Intent();
      // The explicit class name launches that activity directly, without intent resolution.
      intent.setClassName("com.bramerel.kaleidoscope", "com.bramerel.kaleidoscope.KaleidoscopeActivity");
      this.activity.startActivity(intent);
    }
    this.dialog.dismiss();
  }
}
