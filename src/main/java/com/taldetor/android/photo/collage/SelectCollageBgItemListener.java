/*
 * Handles taps in the background grid, whose first frameCount positions are frame items and whose
 * later positions are download entries. For a frame item it looks up the shop item with the same
 * id to read how many items are free. A locked position opens the shop screen for result code 13;
 * otherwise the item is loaded.
 */
package com.taldetor.android.photo.collage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldetor.android.photo.shop.ShopItemActivity;
import garteto.launcher.AdConfig;
import garteto.frames.FrameItem;
import garteto.model.ShopItem;
import garteto.util.Analytics;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class SelectCollageBgItemListener implements AdapterView.OnItemClickListener
{
	final SelectCollageBgActivity activity;
	
	SelectCollageBgItemListener(
			final SelectCollageBgActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		if ( position < activity.frameCount )
		{
			activity.selectedItem = (FrameItem) activity.frameItems.get( position );
			// -1 means no shop item matched, and then the item is always loaded; a match starts at
			// 0, so a missing or bad JSON count leaves every position locked.
			int freeItemCount = -1;
			for ( ShopItem item : (ArrayList<ShopItem>) activity.shopItems )
			{
				if ( activity.selectedItem.getId().equals( item.getId() ) )
				{
					freeItemCount = 0;
					try
					{
						JSONObject shopItemJson = new JSONObject( item.getData() );
						freeItemCount = shopItemJson.getInt( "collage_bg_free_count" );
						if(AdConfig.isPurchased(item.getId()))
							freeItemCount = 0;
					}
					catch ( JSONException e ){}
				}
			}
			
			// Example: with a free count of 3, positions 0 to 2 load directly and position 3
			// onward opens the shop.
			if(freeItemCount != -1 && position >= freeItemCount)
			{
				Intent i = new Intent( activity, ShopItemActivity.class );
				i.putExtra( "selectedShopItemId", activity.selectedItem.getId() );
				i.putExtra( "from", activity.getPackageName() );
				activity.startActivityForResult( i, 13 );
				return;
			}
			else
			{
				activity.loadItem( activity.selectedItem.getDownloadUrl(), activity.selectedItem.getId(), activity.selectedItem.getName() );
				Analytics.getInstance(this.activity).trackPageView("collageBg:load_shop_item");
			}			
		}
		else
		{
			// Example: with 10 frames, tapped position 12 becomes download index 2.
			position -= activity.frameCount;
			SelectCollageBgActivity.startDownload(activity, position);
			
			Analytics.getInstance(this.activity).trackPageView("collageBg:start_download");
		}			
	}
}
