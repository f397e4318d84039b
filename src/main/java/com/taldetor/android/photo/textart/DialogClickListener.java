package com.taldetor.android.photo.textart;

import android.view.View;

class DialogClickListener
  implements View.OnClickListener
{
  final SelectTextArtActivity activity;

  DialogClickListener(SelectTextArtActivity paramSelectTextArtActivity)
  {
    this.activity = paramSelectTextArtActivity;
  }

  public void onClick(View paramView)
  {
    // Dialog id 9 goes through the activity's onCreateDialog.
    this.activity.showDialog(9);
  }
}
