/*
 * Adapter for the gallery page's tag strip that reads the fragment's own tags list rather than a
 * copy, so changes to that list change the strip. Each view is inflated fresh, ignoring
 * convertView, and the tag at outer.selectedIndex gets a white frame and dark text instead of
 * blue.
 */
package garteto.picasa;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class TagListAdapter extends BaseAdapter
{
	private java.util.ArrayList tags;
	final PicasaGalleryFragment outer;

	public TagListAdapter(PicasaGalleryFragment outer, java.util.ArrayList tags)
	{
		this.outer = outer;
		this.tags = tags;
	}

	@Override
	public int getCount()
	{
		return tags.size();
	}

	@Override
	public Object getItem(int pos)
	{
		return tags.get(pos);
	}

	@Override
	public long getItemId(int pos)
	{
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent)
	{
		convertView = outer.activity.getLayoutInflater().inflate(R.layout.picasa_text_cell, null);
		TextView textView = (TextView) convertView.findViewById(R.id.picasa_cell_text);

		textView.setText((CharSequence) tags.get(pos));

		textView.setTextColor(outer.getResources().getColor(R.color.picasaBlue));

		// Only this index match decides the highlight; the gallery's own selected position is not
		// consulted.
		if (pos == outer.selectedIndex)
		{
			((LinearLayout) convertView.findViewById(R.id.picasa_selected_item_frame)).setBackgroundColor(outer.getResources().getColor(R.color.white));

			textView.setTextColor(0xff252525);
		}

		return convertView;
	}

}
