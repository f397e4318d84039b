/*
 * Click handler whose only action is asking the activity to show its promo dialog.
 */
package com.taldetor.android.photo;

import android.view.View;

class MainMenuClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  MainMenuClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
	  this.activity.showPromoDialog();
  }
}
