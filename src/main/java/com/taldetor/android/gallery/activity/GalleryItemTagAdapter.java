/*
 * List adapter over the tag activity's tags list, which is read again on every call, so the count
 * and rows follow whatever list the activity currently holds. Each row shows the tag text, a
 * button wired to a TagButtonClickListener and a clickable row wired to a TagLinkClickListener,
 * both created for that row's tag.
 */
package com.taldetor.android.gallery.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

public class GalleryItemTagAdapter extends BaseAdapter
{
  final GalleryItemTagActivity activity;

  public GalleryItemTagAdapter(GalleryItemTagActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public int getCount()
  {
    return this.activity.tags.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.activity.tags.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // The row id is just the position, so ids do not stay fixed when the list changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view;
    if (convertView != null)
      view = convertView;
    else
      view = LayoutInflater.from(this.activity.getApplicationContext()).inflate(2130903198, null);
    // Listeners are set again even on a recycled row, because a reused view still carries the
    // listeners of the tag it showed before.
    String tag = (String)this.activity.tags.get(position);
    ((Button)view.findViewById(2131428275)).setOnClickListener(new TagButtonClickListener(this, tag));
    view.setClickable(true);
    view.setOnClickListener(new TagLinkClickListener(this, tag));
    ((TextView)view.findViewById(2131428274)).setText(tag);
    return view;
  }
}
