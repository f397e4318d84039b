/*
 * Renders album entries as bottom-bar rows titled with the album name and picture count. The row
 * at the fragment's tagsPosition is highlighted.
 */
package garteto.gallery2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import garteto.social.Album;

class ItemListAdapter extends ArrayAdapter{

	final GalleryFragment fragment;
	
	public ItemListAdapter(final GalleryFragment fragment, Context context, int textViewResourceId, ArrayList objects) {
		super(context, textViewResourceId, objects);
		this.fragment = fragment;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Inflates a new row on each call. Each list item must be an Album for the cast below. For
	 * example, an album "Trips" with 12 pictures reads "Trips(12)".
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        View item = fragment.activity.getLayoutInflater().inflate(R.layout.bottom_bar_item, null);
        TextView textView = (TextView) item.findViewById(R.id.tvMenuTitle);

        if (fragment.darkTheme) {
            textView.setTextColor(fragment.getResources().getColor(R.color.secondary_text_color_dark_theme));
        } else {
            textView.setTextColor(fragment.getResources().getColor(R.color.secondary_text_color_dark_theme));
        }

		// Only the selected row gets the highlight background and a fixed text color; other rows
		// keep the color set above.
		if(position == fragment.tagsPosition) {
			LinearLayout layout = (LinearLayout) item.findViewById(R.id.bottomBar);
			layout.setBackgroundColor(fragment.getResources().getColor(R.color.gplus_color_4));
			textView.setTextColor(-14342875);
		}

        Album folder = (Album) this.getItem(position);

		TextView t = (TextView) item.findViewById(R.id.tvMenuTitle);
		t.setText(folder.getTitle() + "(" + folder.getPicCount() + ")");
		return item;
	}
}
