/*
 * Dialog item handler that starts one of three list activities for a result and then cancels the
 * dialog.
 */
package com.taldetor.android.photo.textart;

import android.content.DialogInterface;
import android.content.Intent;

import com.taldetor.android.photo.main.CommonPhraseListActivity;
import com.taldetor.android.photo.main.DateAndTimeListActivity;
import com.taldetor.android.photo.main.LocationListActivity;

class InsertListDialogListener
  implements DialogInterface.OnClickListener
{
  final SelectTextArtActivity activity;

  InsertListDialogListener(SelectTextArtActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    // Request codes don't follow item positions: 0 uses 3, 1 uses 1 and 2 uses 2, and any other
    // position starts nothing.
    switch (which)
    {
    case 0:
      Intent phraseIntent = new Intent(this.activity, CommonPhraseListActivity.class);
      this.activity.startActivityForResult(phraseIntent, 3);
      break;
    case 1:
      Intent locationIntent = new Intent(this.activity, LocationListActivity.class);
      this.activity.startActivityForResult(locationIntent, 1);
      break;
    case 2:
      Intent dateIntent = new Intent(this.activity, DateAndTimeListActivity.class);
      this.activity.startActivityForResult(dateIntent, 2);
      break;
    default:
      break;
    }
    // Reached for every position, so the dialog closes even when no activity was started.
    dialog.cancel();
  }
}
