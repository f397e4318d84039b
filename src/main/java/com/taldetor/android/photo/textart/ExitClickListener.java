/*
 * Click listener that closes the owning SelectTextArtActivity with a cancelled result and logs an
 * exit page view.
 */
package com.taldetor.android.photo.textart;

import android.app.Activity;
import android.view.View;

import garteto.util.Analytics;

class ExitClickListener
  implements View.OnClickListener
{
  final SelectTextArtActivity activity;

  ExitClickListener(SelectTextArtActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    // The result is set before finish so the caller receives RESULT_CANCELED.
    this.activity.setResult(Activity.RESULT_CANCELED);
    this.activity.finish();
    Analytics.getInstance(this.activity).trackPageView("textart:exit");
  }
}
