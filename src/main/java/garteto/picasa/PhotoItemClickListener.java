/*
 * Item click handler that opens an album using the id and title of the PicasaPhoto at the clicked
 * position in the adapter's photos list; the position must lie within that list.
 */
package garteto.picasa;

import android.view.View;
import android.widget.AdapterView;

import garteto.model.PicasaPhoto;

class PhotoItemClickListener implements AdapterView.OnItemClickListener
{
    final PicasaAuthFragment owner;
    
    PhotoItemClickListener(PicasaAuthFragment fragment) {
        owner = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.openAlbum(((PicasaPhoto)owner.adapter.photos.get(position)).getId(),
        ((PicasaPhoto)owner.adapter.photos.get(position)).getTitle());
    }
}
