/*
 * Click handler for the album strip. It stores the tapped album's title as selectedTag, or "" when
 * the title is null.
 */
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

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    fragment.selectedTag = ((Album)parent.getItemAtPosition(position)).getTitle();
    if (fragment.selectedTag == null)
      fragment.selectedTag = "";
    // Tapping the album that is already selected updates selectedTag but skips the page reload.
    if (fragment.tagsPosition != position) {
      fragment.tagsPosition = position;
      fragment.activity.runOnUiThread(new TagItemsRefresh(this));
    }
  }
}
