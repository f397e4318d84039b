/*
 * Feeds each new slider value into the current adjustment and redraws the main view. Outside edit
 * modes 1 and 3, the value goes to the MainView setter matching currentEffect. In modes 1 and 3,
 * ColorFilterHelper applies it to the effect controller's paint instead.
 */
package com.taldetor.android.photo;

import android.widget.SeekBar;

import com.taldetor.android.photo.imgop.ColorFilterHelper;

class BrushSizeChangeListener
  implements SeekBar.OnSeekBarChangeListener
{
  final MainActivity activity;

  BrushSizeChangeListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // edit modes 1 and 3 route the value through the image operation
    if ((this.activity.mainView.editMode != 3) && (this.activity.mainView.editMode != 1))
    {
      // Effects without a case, for example 0, change nothing but still reach the redraw below.
      switch (this.activity.currentEffect)
      {
      default:
        break;
      case 1:
        this.activity.mainView.setTint(progress);
        break;
      case 2:
        this.activity.mainView.setHue(progress);
        break;
      case 5:
        this.activity.mainView.setSaturation(progress);
        break;
      case 6:
        this.activity.mainView.setBrightness(progress);
        break;
      case 3:
        // Effects 3 and 4 share setChannelCurve and differ only in the boolean flag.
        this.activity.mainView.setChannelCurve(progress, true);
        break;
      case 4:
        this.activity.mainView.setChannelCurve(progress, false);
        break;
      case 7:
        this.activity.mainView.setContrast(progress);
        break;
      case 37:
        this.activity.mainView.setColorTint(progress);
        break;
      }
    }
    else
    {
      // The filter changes the paint in place, so only an invalidate makes the change visible.
      ColorFilterHelper.applyFilter(this.activity.currentEffect, progress, this.activity.mainView.effectController.getPaint());
      this.activity.mainView.invalidate();
    }
    // Runs for both branches, including unmatched effects.
    this.activity.mainView.invalidate();
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
  }
}
