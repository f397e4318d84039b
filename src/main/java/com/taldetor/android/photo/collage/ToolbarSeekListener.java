/*
 * Re-runs the effect picked in the activity each time the user moves the effect bar, passing the
 * bar's progress as the strength. It reads the activity's collageView and selectedEffect on every
 * change, so it always uses whatever they hold at that moment.
 */
package com.taldetor.android.photo.collage;

import android.widget.SeekBar;

/**
 * The effect seek bar: applies the live effect again at the bar's strength.
 */
class ToolbarSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final CollagePreviewActivity activity;

	ToolbarSeekListener(final CollagePreviewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
	{
		// Changes made from code are ignored, and nothing runs unless collageView.subMode is 1.
		if (!fromUser || activity.collageView.subMode != 1)
			return;
		// Effects 1 to 7 each map to one collage view call, and 3 and 4 both blur, differing only
		// in the boolean flag; any other value does nothing.
		switch (activity.selectedEffect)
		{
			case 1:
				activity.collageView.applyFilterOne(progress);
				break;
			case 2:
				activity.collageView.applyFilterTwo(progress);
				break;
			case 3:
				activity.collageView.applyBlur(progress, true);
				break;
			case 4:
				activity.collageView.applyBlur(progress, false);
				break;
			case 5:
				activity.collageView.applyTint(progress);
				break;
			case 6:
				activity.collageView.applyGlow(progress);
				break;
			case 7:
				activity.collageView.applyBorder(progress);
				break;
			default:
		}
	}

	@Override
	public void onStartTrackingTouch( SeekBar seekBar )
	{
	}

	@Override
	public void onStopTrackingTouch( SeekBar seekBar )
	{
	}
}
