/*
 * Forwards each progress change of a seek bar to the preview's collage view, either as the frame
 * index or as opacity.
 */
package com.taldetor.android.photo.collage;

import android.widget.SeekBar;

/**
 * The opacity seek bar: the picture's transparency, or the frame index when the bar runs 0..3
 * (the last crop shape).
 */
class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener
{
	final CollagePreviewActivity activity;

	OpacitySeekListener(final CollagePreviewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
	{
		// The bar's maximum alone tells the two uses apart, so any bar whose maximum is 3 changes
		// the frame index.
		if (seekBar.getMax() == 3)
			activity.collageView.setFrameIndex(progress);
		else
			activity.collageView.setOpacity(progress);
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
