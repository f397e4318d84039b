/*
 * Uploads the file whose path is in the fragment's currentTag, on its own thread. It attaches the
 * fragment's auth to the RequestContext and sends the file with a fixed title through the
 * Uploader. It then closes the streams, dismisses the progress dialog and posts CancelRunnable to
 * the UI thread. Every failure is only logged and skips the dismiss and the CancelRunnable.
 */
package garteto.flickr;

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

import garteto.util.DialogUtils;

import org.xml.sax.SAXException;

class PhotoUploadThread extends Thread {

    final FlickrFragment fragment;

    PhotoUploadThread(FlickrFragment flickrFragment) {
        this.fragment = flickrFragment;
    }

    @Override
    public void run() {
        try {
            RequestContext instance = RequestContext.getRequestContext();
            // auth comes from the successful checkToken that checkAuthentication performs before
            // it starts the upload.
            instance.setAuth(this.fragment.auth);
            Uploader uploader = new Uploader(this.fragment.apiKey, this.fragment.apiSecret);
            UploadMetaData uploadMetaData = new UploadMetaData();
            uploadMetaData.setTitle("PicsIn.com");
            // currentTag was required in onCreate for this method, so a path is always present; a
            // missing file ends in the FileNotFoundException catch.
            FileInputStream fileInputStream = new FileInputStream(new File(this.fragment.currentTag));
            BufferedInputStream fileInputStream2 = new BufferedInputStream(fileInputStream);
            String upload = uploader.upload(fileInputStream2, uploadMetaData);
            Log.d(FlickrFragment.TAG, "Finished uploading : photoId = " + upload);
            fileInputStream2.close();
            fileInputStream.close();
            // Reached only when upload returned; any exception above jumps past the dismiss and
            // the posted CancelRunnable.
            DialogUtils.dismissProgressDialog(this.fragment.activity, this.fragment.progressDialog);
            this.fragment.activity.runOnUiThread(new CancelRunnable(this));
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } catch (SAXException e3) {
            e3.printStackTrace();
        } catch (IOException e4) {
            e4.printStackTrace();
        } catch (FlickrException e5) {
            e5.printStackTrace();
        }
    }
}
