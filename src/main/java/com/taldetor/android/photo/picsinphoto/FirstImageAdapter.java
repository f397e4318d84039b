package com.taldetor.android.photo.picsinphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Reads the activity's bitmaps list directly, so that list must change only on the UI thread while
 * the adapter is attached.
 */
public class FirstImageAdapter extends BaseAdapter
{
  final FirstActivity activity;
  private Context context;

  public FirstImageAdapter(FirstActivity paramFirstActivity, Context paramContext)
  {
    this.activity = paramFirstActivity;
    this.context = paramContext;
  }

  @Override
  public int getCount()
  {
    return this.activity.bitmaps.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    return this.activity.bitmaps.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    // Ids are positions, so they are not stable when the list changes.
    return paramInt;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.activity).inflate(2130903151, null);
      ImageView localImageView = (ImageView)paramView.findViewById(2131427861);
      // A null bitmap leaves the image unset instead of failing.
      if (this.activity.bitmaps.get(paramInt) != null)
        localImageView.setImageBitmap((Bitmap)this.activity.bitmaps.get(paramInt));
    }
    else if (this.activity.bitmaps.get(paramInt) != null)
    {
      ((ImageView)paramView).setImageBitmap((Bitmap)this.activity.bitmaps.get(paramInt));
    }
    return paramView;
  }
}
