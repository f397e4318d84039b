/*
 * Switches the fragment to user mode (viewMode 1) and posts an OverlayHider, built with this
 * listener, to the UI thread.
 */
package garteto.gallery2;

import android.view.View;

class UserModeClickListener implements View.OnClickListener{
	
	final GalleryFragment fragment;

	UserModeClickListener(final GalleryFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.viewMode = 1;
		
		fragment.activity.runOnUiThread(new OverlayHider(this));
	}

}
