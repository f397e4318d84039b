/*
 * Adapter that shows the tag list in the Gallery as one text cell per tag, highlighting the cell
 * at the fragment's selectedIndex.
 */
package garteto.flickr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class ThumbnailAdapter extends BaseAdapter
{
	/**
	 * This is the fragment's own tags list, not a copy, so additions there change getCount.
	 */
	private ArrayList items;
	final GalleryFragment fragment;

	public ThumbnailAdapter(GalleryFragment galleryFragment,
			ArrayList tags) {
		fragment = galleryFragment;
		items = tags;
	}

	@Override
	public int getCount() {
		return items.size();
	
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
	    // A fresh cell is inflated on every call; convertView is not reused.
	    LayoutInflater inflater = fragment.activity.getLayoutInflater();
	    View rootView = inflater.inflate(R.layout.gallery_item, null);
	    
	    TextView textView= (TextView) rootView.findViewById(R.id.gallery_item_text);
	    textView.setText((CharSequence) items.get(position));
	    textView.setTextColor(fragment.getResources().getColor(R.color.apptheme_color_actionbar_text));
	    
	    // The selected cell gets the theme color background and dark text; other cells keep the
	    // action bar text color.
	    if (position == fragment.selectedIndex){
	    	LinearLayout item= (LinearLayout) rootView.findViewById(R.id.textHolder);
	    	item.setBackgroundColor( fragment.getResources().getColor(R.color.apptheme_color));
	    	textView.setTextColor(0xFF252525);
	    }
	    
	    
		return rootView;
	}
}
