/*
 * Turns a grid tap into a sticker download. It reads the size radio group and stores 0, 1 or 2 as
 * the activity's symbolType for small, medium or large, recording a matching page view, then
 * starts the download for the tapped position.
 */
package com.taldetor.android.photo.sticker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import garteto.util.Analytics;

class StickerItemClickListener implements AdapterView.OnItemClickListener {
	final SelectStickerActivity activity;

    StickerItemClickListener(SelectStickerActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
		RadioGroup smallMediumLarge = (RadioGroup) activity.findViewById(R.id.smallMediumLarge);
        // If none of the three buttons is checked, none of the branches below runs and symbolType
        // keeps its previous value, which is 1 on first use.
        int id2 = smallMediumLarge.getCheckedRadioButtonId();

        if (id2 == R.id.smallRadioButton) {
        	activity.symbolType = 0;

            Analytics.getInstance(activity).trackPageView("sticker:download_small");
        }
        if (id2 == R.id.mediumRadioButton) {
        	activity.symbolType = 1;

            Analytics.getInstance(activity).trackPageView("sticker:download_medium");
        }
        if (id2 == R.id.largeRadioButton) {
        	activity.symbolType = 2;
        	
            Analytics.getInstance(activity).trackPageView("sticker:download_large");
        }

    	// Runs for every tap, whatever size is selected.
    	activity.startDownload(position);
	}
}
