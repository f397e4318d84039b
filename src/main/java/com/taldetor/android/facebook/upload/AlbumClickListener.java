/*
 * Takes the tapped album from the activity's parallel name and id arrays by list position and ends
 * the chooser with that result.
 */
package com.taldetor.android.facebook.upload;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class AlbumClickListener implements OnItemClickListener {
	final FacebookChooseAlbumActivity activity;
	
	AlbumClickListener(FacebookChooseAlbumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView adapterview, View view, int position, long l) {		
        // If the arrays are unset or position is out of range, the exception is swallowed and
        // finishWithResult still runs with the previous or null selection.
        try {
        	activity.currentAlbumName = activity.albumNames[position];
        	activity.currentAlbumId = activity.albumIds[position];
        } catch (Exception e) {
        }
        
        activity.finishWithResult();	
	}
}
