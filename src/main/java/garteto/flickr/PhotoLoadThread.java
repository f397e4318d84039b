/*
 * Runs in the background to gather the chosen user's Flickr photos into the fragment's photos list
 * as FlickrPhoto entries, then hands control to the UI thread through UserInfoRunnable. It reads
 * the user id from shared preferences, loads the photos of each photoset, and pages through the
 * photos that belong to no set. These groups are held in a map keyed by title and then flattened
 * into the list. On any caught failure it dismisses the progress dialog and shows an error toast.
 */
package garteto.flickr;

import com.aetrion.flickr.Flickr;
import com.aetrion.flickr.FlickrException;
import com.aetrion.flickr.REST;
import com.aetrion.flickr.RequestContext;
import com.aetrion.flickr.photos.Photo;
import com.aetrion.flickr.photos.PhotoList;
import com.aetrion.flickr.photos.PhotosInterface;
import com.aetrion.flickr.photosets.Photoset;
import com.aetrion.flickr.photosets.PhotosetsInterface;
import com.taldetor.android.flickr.FlickrPhoto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

import org.xml.sax.SAXException;

class PhotoLoadThread extends Thread {
	/**
	 * Source of credentials, activity and progress dialog, and the owner of the list this thread
	 * fills.
	 */
	final FlickrFragment oauth;

	PhotoLoadThread(FlickrFragment flickrFragment) {
		oauth = flickrFragment;
	}

	public void run() {
		try {
			// The list is replaced before any request, so a failed load leaves the fragment with
			// an empty list rather than the earlier one.
			oauth.photos = new ArrayList();

			RequestContext requestContext = RequestContext.getRequestContext();
			requestContext.setAuth(oauth.auth);
			Flickr f = new Flickr(oauth.apiKey, oauth.apiSecret, new REST());

			PhotosetsInterface photosetsInterface = f
					.getPhotosetsInterface();

			PhotosInterface photosIf = f.getPhotosInterface();

			Map<String, Collection> photoSets = new HashMap();

			// When no nsid is stored, "-1" is passed unchanged to getList.
			String selectedUserId = oauth.activity.getSharedPreferences(
					"flickrPrefs", 0).getString("nsid",
					"-1");

			Collection photosets = photosetsInterface.getList(
					selectedUserId)
					.getPhotosets();

			Iterator photosetsIterator = photosets.iterator();
			int photosetCount = 0;

			while (photosetsIterator.hasNext()) {
				Photoset photoset = (Photoset) photosetsIterator
						.next();

				// Only page 1 at 500 per page is requested, so a set larger than 500 contributes
				// just its first 500 photos.
				PhotoList photoList = photosetsInterface.getPhotos(
						photoset.getId(), 500, 1);

				// Sets sharing a title collapse to one key, and the later set wins.
				photoSets.put(photoset.getTitle(), photoList);
				int count2 = photoset.getPhotoCount();
				photosetCount += count2;
			}

			Collection photosNotInSet = new ArrayList();

			boolean keepGoing = true;
			int i = 1;
			int photosPerPage = 50;
			while (keepGoing) {

				Collection photoList3 = photosIf.getNotInSet(
						photosPerPage, i);
				
				photosNotInSet.addAll(photoList3);

				// A short page ends the loop: 120 photos come back as pages of 50, 50 and 20. With
				// exactly 100, an empty third page is fetched before stopping.
				if (photoList3.size() < photosPerPage) {

					keepGoing = false;
				}

				i++;
			}

			// A real photoset titled "NotInASet" would be replaced by this entry.
			photoSets
					.put("NotInASet", photosNotInSet);
			photosetCount += photosNotInSet.size();

			Set keys = photoSets.keySet();
			Iterator kI = keys.iterator();

			while (kI.hasNext()) {
				String type = (String) kI.next();
				
				Collection<Photo> list = photoSets.get(type);

				// Photos are appended in HashMap key order, not in photoset order.
				for (Photo p : list) {

					FlickrPhoto fp = new FlickrPhoto();
					
					fp.setId(p.getId());
					fp.setTitle(p.getTitle());
					fp.setLargeUrl(p.getLargeUrl());
					fp.setSmallUrl(p.getSmallUrl());
					fp.setThumbnailUrl(p.getThumbnailUrl());

					oauth.photos.add(fp);
				}

			}
			
			oauth.activity.runOnUiThread(new UserInfoRunnable(this));

		} catch (FlickrException e) {
			e.printStackTrace();
			DialogUtils.dismissProgressDialog(oauth.activity, oauth.progressDialog);
			ToastUtils.showToast(oauth.activity, R.string.error_message_something_wrong);
		} catch (SAXException e) {
			e.printStackTrace();
			DialogUtils.dismissProgressDialog(oauth.activity, oauth.progressDialog);
			ToastUtils.showToast(oauth.activity, R.string.error_message_something_wrong);
		} catch (IOException e) {
			e.printStackTrace();
			DialogUtils.dismissProgressDialog(oauth.activity, oauth.progressDialog);
			ToastUtils.showToast(oauth.activity, R.string.error_message_something_wrong);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			DialogUtils.dismissProgressDialog(oauth.activity, oauth.progressDialog);
			ToastUtils.showToast(oauth.activity, R.string.error_message_something_wrong);
		}
	}
}
