/*
 * UI-thread step that runs after PhotoLoadThread. It dismisses the progress dialog and draws the
 * placeholder grid. If photos were found, it shows the user's name, loads the first photo's image
 * and builds the photo grid; otherwise it shows the empty message.
 */
package garteto.flickr;

import android.graphics.drawable.Drawable;

import com.taldetor.android.flickr.FlickrPhoto;

import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;

class UserInfoRunnable implements Runnable{
	final PhotoLoadThread thread;

	UserInfoRunnable(PhotoLoadThread photoLoadThread){
		thread = photoLoadThread;
	}

	public void run() {
		DialogUtils.dismissProgressDialog(thread.oauth.activity,thread.oauth.progressDialog);
		thread.oauth.buildPlaceholderGrid();
		if (thread.oauth.photos.size()>0){
		
			String fullname = thread.oauth.auth.getUser().getRealName();
		
			// An empty real name falls back to the username.
			if (fullname.equals("")){
				fullname=thread.oauth.auth.getUser().getUsername();
			}
		
			thread.oauth.titleView.setText(fullname);
		
		
			final String imageUrl = ((FlickrPhoto) thread.oauth.photos.get(0)).getImageUrl();
			// The image downloads on its own thread, and the drawable is set back on the UI thread
			// only if imageView still exists then.
			new Thread(new Runnable() {
				public void run() {
					final Drawable d = NetworkUtils.loadDrawable(imageUrl, false, null, null);
					thread.oauth.activity.runOnUiThread(new Runnable() {
						public void run() {
							if (thread.oauth.imageView != null) {
								thread.oauth.imageView.setImageDrawable(d);
							}
						}
					});
				}
			}).start();
		
		
			thread.oauth.buildPhotosHtml();
		}else{
			thread.oauth.titleView.setText(thread.oauth.getString(R.string.flickr_oauth_progress_empty));
		}
	
	}
}
