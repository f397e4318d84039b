/*
 * Hands each click straight to the fragment's refresh method.
 */
package garteto.gallery2;

import android.view.View;

class ReloadClickListener implements View.OnClickListener{
	
	final GalleryFragment fragment;

	ReloadClickListener(final GalleryFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
    	fragment.refresh();
	}

}
