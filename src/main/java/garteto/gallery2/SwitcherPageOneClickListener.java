/*
 * On click, flips the fragment's view flipper to the child at index 1, its second page.
 */
package garteto.gallery2;

import android.view.View;

class SwitcherPageOneClickListener implements View.OnClickListener{

	final GalleryFragment fragment;

	SwitcherPageOneClickListener(final GalleryFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.viewFlipper.setDisplayedChild(1);
	}
}
