/*
 * Switches the fragment to public mode (viewMode 0) and starts a RecentLoader thread built with
 * this listener.
 */
package garteto.gallery2;

import android.view.View;

class PublicModeClickListener implements View.OnClickListener{

	final GalleryFragment fragment;


	PublicModeClickListener(final GalleryFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.viewMode = 0;

		new RecentLoader(this).start();
	}

}
