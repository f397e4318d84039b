/*
 * Click handler that moves the search fragment's gallery selection forward by one item, with
 * animation, and stops at the last tag.
 */
package garteto.picasa;

import android.view.View;

class NextItemListener implements View.OnClickListener
{
    final PicasaSearchFragment owner;
    
    NextItemListener(final PicasaSearchFragment owner) {
        super();
        this.owner = owner;
    }
    
    public final void onClick(View view) {
        // For example, with 5 tags and item 4 selected, 4 + 1 is not below 5, so the click does
        // nothing.
        if (this.owner.gallery.getSelectedItemPosition() + 1 < this.owner.tags.size()) {
            this.owner.gallery.setSelection(this.owner.gallery.getSelectedItemPosition() + 1, true);
        }
    }
}
