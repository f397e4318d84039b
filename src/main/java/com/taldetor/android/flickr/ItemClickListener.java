/*
 * Handles a tap on a search-results list entry: stores the tapped term, resets the web view and
 * refreshes the adapter only when the selection changed, then loads that term's photos on a new
 * background thread.
 */
package com.taldetor.android.flickr;

import android.view.View;
import android.widget.AdapterView;

import garteto.util.ToastUtils;

class ItemClickListener implements AdapterView.OnItemClickListener
{
    final FlickrSearchImagesActivity owner;

	ItemClickListener(FlickrSearchImagesActivity flickrSearchImagesActivity)
    {
        super();
        owner = flickrSearchImagesActivity;
    }

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // While the flipper shows child 2, taps are refused with a toast and nothing is loaded.
        if(owner.viewFlipper.getDisplayedChild()==2)
        {
            ToastUtils.showToast(owner.context, R.string.flickr_display_error);
            return;
        }
        owner.showLoading();
        owner.searchTerm = (String)parent.getItemAtPosition(position);

        if(owner.selectedIndex != position)
        {
            owner.selectedIndex = position;
            owner.runOnUiThread(new ClearAndNotifyRunnable((this)));
        }
        (new Thread(new PhotoLoaderRunnable((this)))).start();
    }
}
