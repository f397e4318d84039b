/*
 * Adapts the first activity's bitmaps list to a gallery widget, with one thumbnail per entry.
 * Count and items are read straight from that list on every call, so the adapter shows whatever
 * the list holds at that moment.
 */
package com.taldetor.android.photo.picsinphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class FirstImageAdapter extends BaseAdapter
{
  final FirstActivity activity;
  private Context context;

  public FirstImageAdapter(FirstActivity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
  }

  @Override
  public int getCount()
  {
    return this.activity.bitmaps.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.activity.bitmaps.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // The position serves as the item id, so an id follows the slot rather than the image.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A fresh view is inflated from a layout and its image view is found by id; a recycled view is
    // cast and used directly as the image view.
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.activity).inflate(2130903151, null);
      ImageView imageView = (ImageView)convertView.findViewById(2131427861);
      // Null entries are skipped, so the view keeps whatever image it already had.
      if (this.activity.bitmaps.get(position) != null)
        imageView.setImageBitmap((Bitmap)this.activity.bitmaps.get(position));
    }
    else if (this.activity.bitmaps.get(position) != null)
    {
      ((ImageView)convertView).setImageBitmap((Bitmap)this.activity.bitmaps.get(position));
    }
    return convertView;
  }
}
