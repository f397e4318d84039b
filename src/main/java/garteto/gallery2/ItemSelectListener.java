/*
 * Click handler for the public-tag strip. The tapped position goes to loadItemsAt, which ignores
 * it while the fragment is busy and otherwise reloads that tag.
 */
package garteto.gallery2;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectListener
  implements AdapterView.OnItemClickListener
{
  final GalleryFragment fragment;

  ItemSelectListener(GalleryFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    fragment.loadItemsAt(position);
  }
}
