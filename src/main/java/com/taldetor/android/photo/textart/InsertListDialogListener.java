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

  InsertListDialogListener(SelectTextArtActivity paramSelectTextArtActivity)
  {
    this.activity = paramSelectTextArtActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The list position chooses which picker opens. The distinct request codes 3, 1 and 2 let
    // onActivityResult tell the results apart.
    switch (paramInt)
    {
    case 0:
      Intent localIntent5 = new Intent(this.activity, CommonPhraseListActivity.class);
      this.activity.startActivityForResult(localIntent5, 3);
      break;
    case 1:
      Intent localIntent4 = new Intent(this.activity, LocationListActivity.class);
      this.activity.startActivityForResult(localIntent4, 1);
      break;
    case 2:
      Intent localIntent3 = new Intent(this.activity, DateAndTimeListActivity.class);
      this.activity.startActivityForResult(localIntent3, 2);
      break;
    // Positions outside 0 to 2 open nothing.
    default:
      break;
    }
    // The dialog is cancelled in every case, including unknown positions.
    paramDialogInterface.cancel();
  }
}
