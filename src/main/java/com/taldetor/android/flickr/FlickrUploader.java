/*
 * Uploads one local image file to Flickr using a token saved earlier in the private "flickrPrefs"
 * preferences. authenticateAndUpload() first checks the stored token through the Flickr auth API
 * to get an Auth object and stores it in a field. It then calls performUpload(), which attaches
 * that Auth to the request context and streams the file up with a fixed title. Both methods report
 * the outcome only as a boolean, logging caught exceptions and returning false.
 */
package com.taldetor.android.flickr;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.aetrion.flickr.FlickrException;
import com.aetrion.flickr.REST;
import com.aetrion.flickr.RequestContext;
import com.aetrion.flickr.auth.Auth;
import com.aetrion.flickr.auth.AuthInterface;
import com.aetrion.flickr.uploader.UploadMetaData;
import com.aetrion.flickr.uploader.Uploader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import com.taldetor.android.AppLog;

public class FlickrUploader {

	
	private Context context;
	
	// Flickr API key and shared secret
	private String apiKey = "";
	private String sharedSecret = "";
	// Path of image to be uploaded to flickr
	private String photoPath = "";
	
	private AuthInterface authInterface = null;
	private Auth auth = null;
	
	public FlickrUploader(Context context, String apiKey, String sharedSecret, String photoPath) {
		 this.context = context;
		 this.apiKey = apiKey;
		 this.sharedSecret = sharedSecret;
		 this.photoPath = photoPath;
	}

	public boolean authenticateAndUpload() {
		try {
			SharedPreferences flickrPrefs = context.getSharedPreferences("flickrPrefs",Context.MODE_PRIVATE);
			// When no token is saved, the "-1" default is still passed to checkToken; a
			// FlickrException from it is logged and the method returns false.
			String token = flickrPrefs.getString("token", "-1"); 
		    AppLog.info("FlickrOAuth - ", "doFlickrUpload :::::: token loaded");
			
			// Checks the stored token against Flickr to obtain the Auth object used for the upload
			authInterface = new AuthInterface(apiKey, sharedSecret, new REST());
			// Must complete before performUpload(), which reads the auth field set here.
			auth  = authInterface.checkToken(token);
			
			return performUpload();
				
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FlickrException e) {
			AppLog.error("FlickrOAuth - ","Flickr token problem!!!! " +e.getErrorMessage());
		}
			return false;
	}
	
	private boolean performUpload() {
		boolean isUploaded;
		try {
			
			// Attaches the checked Auth so the Uploader's request is made with this user's
			// credentials.
			RequestContext.getRequestContext().setAuth(auth);
			
            // Instantiate the Uploader
            Uploader uploader = new Uploader(apiKey, sharedSecret);
            // Populate the UploadMetaData object
            UploadMetaData metaData = new UploadMetaData();
            metaData.setTitle("PicsIn.com");
            
        
        	AppLog.info("FlickrOAuth - ", " upload .... flickrUploadedImgUrl=     "+ photoPath);
			FileInputStream fis = new FileInputStream(new File(photoPath));
		    BufferedInputStream in = new BufferedInputStream(fis);
		    // Upload the image
		    String photoId = uploader.upload(in, metaData);
        
		    Log.d("FlickrOAuth - ", "Finished uploading : photoId = "+ photoId);
		    
		    in.close();
		    fis.close();
            // True only when upload returned without an exception; the new photoId is logged but
            // not returned to the caller.
            isUploaded = true;
            
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			isUploaded = false;
		} catch (SAXException e) {
			e.printStackTrace();
			isUploaded = false;
		} catch (IOException e) {
			e.printStackTrace();
			isUploaded = false;
		} catch (FlickrException e) {
			e.printStackTrace();
			isUploaded = false;
		}
		return isUploaded;
	}
	
}
