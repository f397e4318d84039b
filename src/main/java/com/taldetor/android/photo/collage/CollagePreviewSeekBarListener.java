/*
 * Routes seek bar progress to one collage property picked by the activity's mode: 1 outer border,
 * 2 inner border, 3 and 4 spacing with the flag true and false, 5 padding, 6 margin, 7 opacity.
 * Any other mode changes nothing, but the collage is still invalidated. fromUser is not checked,
 * so changes made from code apply too.
 */
package com.taldetor.android.photo.collage;

import android.widget.SeekBar;

class CollagePreviewSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final CollagePreviewActivity activity;
	
	CollagePreviewSeekBarListener(
			final CollagePreviewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onStopTrackingTouch( SeekBar seekBar )
	{		
	}

	@Override
	public void onStartTrackingTouch( SeekBar seekBar )
	{		
	}

	@Override
	public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
	{
		switch (activity.mode)
		{
			case 1:
				activity.collageView.setOuterBorderSize(progress);
				break;
			case 2:
				activity.collageView.setInnerBorderSize(progress);
				break;
			case 3:
				activity.collageView.setSpacing(progress, true);
				break;
			case 4:
				activity.collageView.setSpacing(progress, false);
				break;
			case 5:
				activity.collageView.setPadding(progress);
				break;
			case 6:
				activity.collageView.setMargin(progress);
				break;
			case 7:
				activity.collageView.setOpacity(progress);
				break;
			default:
		}

		activity.collageView.invalidate();		
	}
}
