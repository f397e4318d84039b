/*
 * Click listener that makes the owning SelectTextArtActivity show its managed dialog 9, whatever
 * view was clicked.
 */
package com.taldetor.android.photo.textart;

import android.view.View;

class DialogClickListener
  implements View.OnClickListener
{
  final SelectTextArtActivity activity;

  DialogClickListener(SelectTextArtActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    this.activity.showDialog(9);
  }
}
