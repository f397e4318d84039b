/*
 * Background thread that uploads the owner activity's image file to Flickr with a fixed title,
 * using the activity's Auth, API key and secret. On success it logs the new photo id and posts a
 * JsBridge task to the UI thread. On any caught failure it only finishes the activity.
 */
package com.taldetor.android.flickr;

import android.util.Log;

import com.aetrion.flickr.FlickrException;
import com.aetrion.flickr.RequestContext;
import com.aetrion.flickr.uploader.UploadMetaData;
import com.aetrion.flickr.uploader.Uploader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xml.sax.SAXException;

class UploadThread extends Thread {
	final FlickrOAuthActivity owner;

	UploadThread(FlickrOAuthActivity flickrOAuthActivity) {
		super();
		owner = flickrOAuthActivity;
	}

	@Override
	public void run() {
		try {


			// owner.auth must already be set before start(), because it is attached to the request
			// context here.
			RequestContext.getRequestContext().setAuth(owner.auth);

            // Instantiate the Uploader
            Uploader uploader = new Uploader(owner.apiKey, owner.apiSecret);


            // Populate the UploadMetaData object

            UploadMetaData metaData = new UploadMetaData();
            metaData.setTitle("PicsIn.com");


			// uploadedImgUrl is opened as a local file path; a missing file leads to the
			// FileNotFoundException branch.
			FileInputStream fis = new FileInputStream(new File(owner.uploadedImgUrl));
		    BufferedInputStream in = new BufferedInputStream(fis);
		    // Upload the image
		    String photoId = uploader.upload(in, metaData);

		    Log.d("FlickrOAuth - ", "Finished uploading : photoId = "+ photoId);

		    in.close();
		    fis.close();

		    owner.runOnUiThread(new JsBridge(this));

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			owner.finish();

		} catch (SAXException e) {
			e.printStackTrace();
			owner.finish();

		} catch (IOException e) {
			e.printStackTrace();
			owner.finish();
		} catch (FlickrException e) {
			e.printStackTrace();
			owner.finish();
		}
	}
}
