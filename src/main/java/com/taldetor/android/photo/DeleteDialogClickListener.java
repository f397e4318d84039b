/*
 * Handles the two-option item dialog, acting on whichever item type the static hasCollage,
 * hasClipart and hasTextArt flags mark as current. Managed dialog 9 is removed after every choice.
 */
package com.taldetor.android.photo;

import android.content.DialogInterface;

import garteto.util.Analytics;

class DeleteDialogClickListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  DeleteDialogClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // 0: delete the selected item, 1: replace it
    switch (which)
    {
    case 0:
      // Collage and clipart share deselectClipart. Text art is handled only when neither of those
      // flags is set, and with no flag set nothing happens.
      if ((!MainActivity.hasCollage) && (!MainActivity.hasClipart))
      {
        if (MainActivity.hasTextArt)
        {
          this.activity.mainView.confirmTextArtEdit();
          Analytics.getInstance(this.activity).trackPageView("main:deleteTextItem");
        }
        break;
      }
      this.activity.mainView.deselectClipart();
      Analytics.getInstance(this.activity).trackPageView("main:deleteItem");
      break;
    case 1:
      // Set before the flag checks, so it is set even when no branch below runs.
      MainActivity.isReplacing = true;
      // Collage takes priority over clipart, and clipart over text art.
      if (MainActivity.hasCollage)
        this.activity.openPicsinPhotoStart();
      else if (MainActivity.hasClipart)
        this.activity.openClipartPicker();
      else if (MainActivity.hasTextArt)
        this.activity.editTextArt();
      break;
    default:
      break;
    }
    this.activity.removeDialog(9);
  }
}
