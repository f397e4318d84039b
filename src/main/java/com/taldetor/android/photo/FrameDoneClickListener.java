/*
 * Click handler that finishes frame editing only while hasFrame is set. It then hides the internal
 * ad, clears the flag, shows a cancelable progress dialog and starts ProgressDismissRunnable on a
 * new thread.
 */
package com.taldetor.android.photo;

import android.app.ProgressDialog;
import android.view.View;

import garteto.util.Analytics;

class FrameDoneClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  FrameDoneClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (MainActivity.hasFrame)
    {
      this.activity.showInternalAd(false);
      // Clearing the flag before the work starts makes a second tap meanwhile do nothing.
      MainActivity.hasFrame = false;
      this.activity.progressDialog = ProgressDialog.show(this.activity, "", this.activity.getString(2131296575), true, true);
      new Thread(new ProgressDismissRunnable(this)).start();
      Analytics.getInstance(this.activity).trackPageView("main:frame_done");
    }
  }
}
