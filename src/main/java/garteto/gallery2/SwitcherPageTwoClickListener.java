/*
 * On click, also shows the view flipper's child at index 1, the same page
 * SwitcherPageOneClickListener selects.
 */
package garteto.gallery2;

import android.view.View;

class SwitcherPageTwoClickListener implements View.OnClickListener{

	final GalleryFragment fragment;
	
	SwitcherPageTwoClickListener(final GalleryFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.viewFlipper.setDisplayedChild(1);
	}
}
