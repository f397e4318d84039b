/*
 * Fetches the signed-in user's photos on a background thread. It signs the request context with
 * owner.auth, walks every photoset of the account whose id is stored under "nsid", then pages
 * through the photos outside any set. Each photo becomes a FlickrPhoto appended to owner.photos. A
 * UserInfoRunnable is posted to the UI thread only after all of this succeeds; any exception
 * instead logs, dismisses owner.progressDialog and shows an error toast.
 */
package com.taldetor.android.flickr;

import android.content.Context;

import com.aetrion.flickr.Flickr;
import com.aetrion.flickr.REST;
import com.aetrion.flickr.RequestContext;
import com.aetrion.flickr.photos.Photo;
import com.aetrion.flickr.photos.PhotosInterface;
import com.aetrion.flickr.photosets.Photoset;
import com.aetrion.flickr.photosets.PhotosetsInterface;

import java.util.Collection;
import java.util.Iterator;

import com.taldetor.android.AppLog;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

/**
 * Loads the signed-in user's photos into owner.photos, set by set and then those in no set, and
 * hands over to UserInfoRunnable on the UI thread.
 */
class LoadPhotosThread extends Thread {
	final FlickrOAuthActivity owner;

	LoadPhotosThread(FlickrOAuthActivity flickrOAuthActivity) {
		super();
		owner = flickrOAuthActivity;
	}

	@Override
	public void run() {
		try {
			// The auth goes on the request context before the first call, so every request below
			// carries the owner's token.
			RequestContext.getRequestContext().setAuth(owner.auth);
			Flickr flickr = new Flickr(owner.apiKey, owner.apiSecret, new REST());
			PhotosetsInterface photosetsInterface = flickr.getPhotosetsInterface();
			PhotosInterface photosInterface = flickr.getPhotosInterface();

			// Falls back to "-1" when no id has been stored, and that value is then passed to
			// getList.
			String userId = owner.getSharedPreferences("flickrPrefs", Context.MODE_PRIVATE).getString("nsid", "-1");
			Iterator photosets = photosetsInterface.getList(userId).getPhotosets().iterator();
			while (photosets.hasNext()) {
				Photoset photoset = (Photoset) photosets.next();
				// Asks for page 1 with 500 per page, so a set contributes at most its first 500
				// photos.
				addPhotos(photosetsInterface.getPhotos(photoset.getId(), 500, 1));
			}

			// Pages of 50 until a short one.
			int page = 1;
			Collection notInSet;
			do {
				// Post-increment makes the first request page 1. With 120 loose photos the loop
				// fetches 50, 50 and 20, stopping on the short page; with exactly 100 it fetches a
				// third, empty page.
				notInSet = photosInterface.getNotInSet(50, page++);
				addPhotos(notInSet);
			} while (notInSet.size() == 50);

			owner.runOnUiThread(new UserInfoRunnable(this));
		} catch (Exception e) {
			AppLog.error("FlickrOAuth - ", "loading photos failed: ", e);
			DialogUtils.dismissProgressDialog(owner, owner.progressDialog);
			ToastUtils.showToast(owner, R.string.error_message_something_wrong);
		}
	}

	/**
	 * No duplicate check is made, so a photo that sits in two sets is appended once for each set.
	 */
	private void addPhotos(Collection list) {
		Iterator it = list.iterator();
		while (it.hasNext()) {
			Photo p = (Photo) it.next();
			FlickrPhoto fp = new FlickrPhoto();
			fp.setId(p.getId());
			fp.setTitle(p.getTitle());
			fp.setLargeUrl(p.getLargeUrl());
			fp.setSmallUrl(p.getSmallUrl());
			fp.setThumbnailUrl(p.getThumbnailUrl());
			owner.photos.add(fp);
		}
	}
}
