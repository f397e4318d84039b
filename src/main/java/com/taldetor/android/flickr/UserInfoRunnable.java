/*
 * UI-thread step run by the photo loading thread. It dismisses the progress dialog if it is still
 * up and rebuilds the placeholder HTML. It then either shows the signed-in user's name with the
 * first photo and builds the photo grid, or shows a not-found message when no photos were loaded.
 * The first photo's image is fetched on a separate thread and posted back to the image view.
 */
package com.taldetor.android.flickr;

import android.graphics.drawable.Drawable;
import android.view.View;

import garteto.util.NetworkUtils;

class UserInfoRunnable implements Runnable {
	final LoadPhotosThread owner;

    UserInfoRunnable(LoadPhotosThread loadPhotos) {
        super();
        owner = loadPhotos;
    }

    @Override
    public void run() {
        // Dismissal is skipped when the dialog is null, already hidden or the activity is
        // finishing; any exception it throws is only logged.
        if (owner.owner.progressDialog != null &&
        		owner.owner.progressDialog.isShowing() &&
                !owner.owner.isFinishing()) {
            try {                    
            	owner.owner.progressDialog.dismiss();                    
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        owner.owner.buildPlaceholderHtml();                                            

        if (owner.owner.photos.size()>0) {
            // Fall back to the user name when no real name is set
            String userName = owner.owner.auth.getUser().getRealName();
            if (userName.equals("")) {
                userName = owner.owner.auth.getUser().getUsername();                          
            }
            owner.owner.statusText.setText(userName); 
            owner.owner.imageView.setVisibility(View.VISIBLE);
            
            final String imageUrl = ((FlickrPhoto) owner.owner.photos.get(0)).getImageUrl();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The network load stays off the UI thread; its result is posted back because
                    // the view may only be changed on the UI thread.
                    final Drawable d = NetworkUtils.loadDrawable(imageUrl, false, null, null);
                    owner.owner.imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            owner.owner.imageView.setImageDrawable(d);
                        }
                    });
                }
            }).start();
            owner.owner.buildPhotoGridHtml();
        } else {
        	owner.owner.statusText.setText(R.string.information_snackbar_search_results_not_found);
        }

    }
}
