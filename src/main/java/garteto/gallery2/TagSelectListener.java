package garteto.gallery2;

import android.view.View;
import android.widget.AdapterView;

import garteto.social.Album;

final class TagSelectListener
  implements AdapterView.OnItemClickListener
{
  final GalleryFragment fragment;

  TagSelectListener(GalleryFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // selectedTag is updated on every tap, and a null title becomes "". The page reloads only when
    // the position changes, so tapping the current album does not reload.
    fragment.selectedTag = ((Album)paramAdapterView.getItemAtPosition(paramInt)).getTitle();
    if (fragment.selectedTag == null)
      fragment.selectedTag = "";
    if (fragment.tagsPosition != paramInt) {
      fragment.tagsPosition = paramInt;
      fragment.activity.runOnUiThread(new TagItemsRefresh(this));
    }
  }
}
