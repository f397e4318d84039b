/*
 * Turns a tap at a list position into an image-selection callback, passing the selected URL and
 * every item URL with each "_s" replaced by "_n", plus the unchanged URLs.
 */
package garteto.facebook2;

import com.taldetor.android.NoProGuard;

class AlbumItemAction implements NoProGuard {

	final FacebookNewsFeedFragment fragment;
	
	AlbumItemAction(FacebookNewsFeedFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * position must be a valid index into fragment.items, or get throws.
	 */
	public void myAction(int position) {
		String[] urls = new String[fragment.items.size()];
		String[] urlsOriginal = new String[fragment.items.size()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = fragment.items.get(i).replace("_s", "_n");
			urlsOriginal[i] = fragment.items.get(i);
		}
		
		fragment.callback.onImageSelected(fragment.items.get(position).replace("_s", "_n"), true, urls, urlsOriginal, position);
	}
}
