/*
 * Switches to public mode (viewMode 0), posts a GalleryRefresh to the UI thread, then starts a
 * PopularLoader thread; both are built with this listener.
 */
package garteto.gallery2;

import android.view.View;

class PublicModeRefreshListener implements View.OnClickListener{

	final GalleryFragment fragment;

	PublicModeRefreshListener(final GalleryFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.viewMode = 0;

		fragment.activity.runOnUiThread(new GalleryRefresh(this));
		
		new PopularLoader(this).start();
	}
}
