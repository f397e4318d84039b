package com.taldetor.android.photo;

import android.widget.SeekBar;

import com.taldetor.android.photo.imgop.EffectSettings;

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
      switch (this.activity.currentEffect)
      {
      default:
        break;
      case 1:
        this.activity.mainView.setEffect1Level(progress);
        break;
      case 2:
        this.activity.mainView.setEffect2Level(progress);
        break;
      case 5:
        this.activity.mainView.setEffect5Level(progress);
        break;
      case 6:
        this.activity.mainView.setEffect6Level(progress);
        break;
      case 3:
        this.activity.mainView.setEffectLevel(progress, true);
        break;
      case 4:
        this.activity.mainView.setEffectLevel(progress, false);
        break;
      case 7:
        this.activity.mainView.setEffect7Level(progress);
        break;
      case 37:
        this.activity.mainView.setEffect37Level(progress);
        break;
      }
    }
    else
    {
      EffectSettings.apply(this.activity.currentEffect, progress, this.activity.mainView.effectPreview.getParams());
      this.activity.mainView.effectPreview.update();
    }
    // Redraws on every change, whether it came from the user or from code, because fromUser is not
    // checked.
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
