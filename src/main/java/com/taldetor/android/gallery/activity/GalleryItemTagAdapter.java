package com.taldetor.android.gallery.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

/**
 * Reads activity.tags live, so count and rows follow any change to that list once the adapter is
 * notified.
 */
public class GalleryItemTagAdapter extends BaseAdapter
{
  final GalleryItemTagActivity activity;

  public GalleryItemTagAdapter(GalleryItemTagActivity paramGalleryItemTagActivity)
  {
    this.activity = paramGalleryItemTagActivity;
  }

  @Override
  public int getCount()
  {
    return this.activity.tags.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    return this.activity.tags.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    // The position is the id, so ids shift when tags are added or removed.
    return paramInt;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView;
    // Recycled rows are reused; the text and both listeners are set every time so a reused row
    // never keeps an earlier tag.
    if (paramView != null)
      localView = paramView;
    else
      localView = LayoutInflater.from(this.activity.getApplicationContext()).inflate(2130903198, null);
    String str = (String)this.activity.tags.get(paramInt);
    ((Button)localView.findViewById(2131428275)).setOnClickListener(new TagButtonClickListener(this, str));
    localView.setClickable(true);
    localView.setOnClickListener(new TagLinkClickListener(this, str));
    ((TextView)localView.findViewById(2131428274)).setText(str);
    return localView;
  }
}
