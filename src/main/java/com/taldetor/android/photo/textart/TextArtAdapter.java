/*
 * Supplies the style grid: each cell is a TextArtView showing "ABC" in one style map. The rendered
 * TextArtItem is stored in a Hashtable keyed by position, which the activity passes in and reuses
 * across adapter instances.
 */
package com.taldetor.android.photo.textart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class TextArtAdapter extends BaseAdapter {
	final SelectTextArtActivity activity;
	private ArrayList<HashMap<String, Object>> presets = null;
	private Hashtable<Integer, TextArtItem> styleCache = null;
	                            
	/**
	 * Also sets the activity's layoutInflater, which getView needs.
	 */
	public TextArtAdapter(SelectTextArtActivity activity, Context context, ArrayList<HashMap<String, Object>> presets, Hashtable<Integer,TextArtItem> cache) {
		super();
		this.activity = activity;
		activity.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.presets = presets;
		styleCache = cache;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		BrushPickerViewHolder viewHolder = null;
		// Recycled cells reuse their view holder instead of inflating the layout again.
		if (convertView == null) {
			view = activity.layoutInflater.inflate(R.layout.material_palette_text_style, parent, false);
			viewHolder = new BrushPickerViewHolder();			
			viewHolder.styleView = (TextArtView) view.findViewById(R.id.text_style_view);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (BrushPickerViewHolder) view.getTag();
		}
		// The size check assumes positions are cached in order. With positions 0, 1 and 7 cached,
		// size is 3, so position 7 is rendered again and overwritten.
		if(position<styleCache.size() && styleCache.get(position)!=null){
			viewHolder.styleView.setTextArt(styleCache.get(position));
		}else{
			// updateText swaps the cell's item and returns it, so the new render is cached for
			// this position.
			styleCache.put(position,viewHolder.styleView.updateText(presets.get(position), "ABC"));
		}
		
		return view;
	}

	@Override
	public final int getCount() {
		return presets.size();
	}

	@Override
	public final Object getItem(int position) {
		return presets.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
}
