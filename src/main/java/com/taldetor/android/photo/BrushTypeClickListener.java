/*
 * Click handler that sets the shared MainView.rotationMode to 2 and opens BrushTypeDialogActivity.
 * The choice returns to the activity's onActivityResult under request code 29.
 */
package com.taldetor.android.photo;

import android.content.Intent;
import android.view.View;

import com.taldetor.android.photo.dialog.BrushTypeDialogActivity;
import com.taldetor.android.photo.view.MainView;

class BrushTypeClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  BrushTypeClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    MainView.rotationMode = 2;
    Intent intent = new Intent(this.activity, BrushTypeDialogActivity.class);
    this.activity.startActivityForResult(intent, 29);
  }
}
