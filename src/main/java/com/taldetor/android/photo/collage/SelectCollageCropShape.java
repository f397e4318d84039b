/*
 * Shows every crop shape from ActivityResIds.shapes as a grid of equal square images and hands
 * taps and the back button to separate listener objects that receive this activity. The adapter
 * reads the shared shapes array each time it is asked, so the grid order is the array order.
 */
package com.taldetor.android.photo.collage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Grid of the crop shapes in ActivityResIds.shapes order; a tap returns {shape}.
 */
public class SelectCollageCropShape extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools_select_grid);
		GridView grid = (GridView) findViewById(R.id.tools_grid);
		grid.setAdapter(new ShapeAdapter());
		// The listener gets positions from this adapter, and item ids equal positions, so both
		// index ActivityResIds.shapes directly.
		grid.setOnItemClickListener(new SelectCollageCropShapeItemListener(this));
		Button back = (Button) findViewById(R.id.tools_back);
		back.setOnClickListener(new SelectCollageCropShapeBackListener(this));
	}

	/** One image per shape. */
	private class ShapeAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return ActivityResIds.shapes.length;
		}

		@Override
		public Object getItem(int position)
		{
			return ActivityResIds.shapes[position];
		}

		@Override
		public long getItemId(int position)
		{
			// The position doubles as the id, so ids stay stable only while the shapes array keeps
			// its order.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled view is reused only when it is already an ImageView; any other kind is
			// replaced by a fresh one.
			ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(SelectCollageCropShape.this);
			// 72 density-independent pixels converted to physical pixels and truncated, e.g.
			// density 2.0 gives 144 px and 1.5 gives 108 px per cell.
			int size = (int) (72 * getResources().getDisplayMetrics().density);
			image.setLayoutParams(new GridView.LayoutParams(size, size));
			image.setBackgroundColor(0xff444444);
			image.setImageResource(ActivityResIds.shapes[position]);
			return image;
		}
	}
}
