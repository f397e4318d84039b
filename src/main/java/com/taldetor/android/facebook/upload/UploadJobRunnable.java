/*
 * Runs off the UI thread to queue an upload as a job. It copies the chosen image into the app's
 * upload folder under a timestamped name, then writes a JSON job file into jobFolder describing
 * the upload. The job holds the copy's path, the caption, tags, album, app name and access token,
 * plus gallery fields when the gallery box is ticked. On success FinishUploadRunnable is posted to
 * the UI thread; any exception shows the share error toast.
 */
package com.taldetor.android.facebook.upload;

import android.os.Environment;
import android.widget.CheckBox;

import com.taldetor.android.R;

import java.io.ByteArrayInputStream;
import java.io.File;

import garteto.util.DelayUtils;
import garteto.util.ToastUtils;

import org.json.JSONObject;

class UploadJobRunnable implements Runnable {
	final UploadToFacebookActivity activity;
	
	UploadJobRunnable(UploadToFacebookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {					
        try {
            File baseFolder = Environment.getExternalStorageDirectory();
            // One timestamp names both the image copy and the job file, so the two can be matched.
            long timestamp = System.currentTimeMillis();
           
            String jobFolder = activity.getString(R.string.savepath_basefolder) + "/" + activity.getString(R.string.jobs_dirCode);
            // Example: for a path ending in "/pics/a.jpg", fullFileName is "/a.jpg" (the slash is
            // kept) and fileExtension is ".jpg"; a name with no dot gets an empty extension. A
            // path with no slash makes substring(-1) throw, which lands in the catch below.
            int slashIdx = activity.imagePath.lastIndexOf("/");
            String fullFileName = activity.imagePath.substring(slashIdx, activity.imagePath.length());
            int extIdx = fullFileName.contains(".") ? fullFileName.lastIndexOf(".") : fullFileName.length(); 
            String fileExtension = (extIdx == fullFileName.length()) ? "" : fullFileName.substring(extIdx, fullFileName.length());
                    
            File uploadBaseFolder = new File(new File(baseFolder, activity.getString(R.string.savepath_basefolder)), activity.getString(R.string.jobs_dirCode));
            File uploadImagesFolder = new File(uploadBaseFolder, activity.getString(R.string.jobs_uploadfolder));
            File uploadedImageFile = new File(uploadImagesFolder, timestamp + "_uploadimage" + fileExtension);
            
            String jobUploadedImagePath = uploadedImageFile.getAbsolutePath();
            DelayUtils.copyFile(activity.imagePath, jobUploadedImagePath);
            
            JSONObject jobParams = new JSONObject();
            jobParams.put("uploadedImagePath", jobUploadedImagePath);
            jobParams.put("uploadedImageCaption", activity.caption);
            jobParams.put("uploadedImageTags", activity.photoTags);    
            // If no album was picked, albumId is null, and JSONObject.put with a null value leaves
            // the key out.
            jobParams.put("currentAlbumId", activity.albumId);
            jobParams.put("currentAlbumName", activity.albumName);
            jobParams.put("fbAppName", activity.fbAppName);
            jobParams.put("accessToken", activity.session.getAccessToken());
            
            if (activity.postToGalleryCheckBox.isChecked()) {
            	CheckBox safeCB = (CheckBox) activity.findViewById(R.id.upload_safe_content);
        		boolean safeContent = safeCB.isChecked();
        		// The flag is inverted: a ticked safe-content box sends 0, and an unticked one
        		// sends 1.
        		int contentSafe = safeContent ? 0 : 1;
            	
            	jobParams.put("postToPicsin", true);
            	jobParams.put("picsinCategory", activity.galleryCategory);
            	jobParams.put("contentSafe", contentSafe);
            	jobParams.put("itemCode", activity.uploadItemCode);
            }
            
            JSONObject jobUpdateFacebook = new JSONObject();
            jobUpdateFacebook.put("uploadSocialType", 0);
            jobUpdateFacebook.put("uploadParams", jobParams);
            
            ByteArrayInputStream jobStream = new ByteArrayInputStream(jobUpdateFacebook.toString().getBytes());
            // FinishUploadRunnable runs only if writeFile returns non-null; otherwise the share
            // error is shown.
            if (DelayUtils.writeStreamToFile(jobFolder, timestamp + "_uploadjob.txt", jobStream) != null) {
            	activity.runOnUiThread(new FinishUploadRunnable(this));
            } else {
            	ToastUtils.showToast(activity, R.string.share_error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, R.string.share_error);
        }
	}
}
