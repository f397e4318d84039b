/*
 * Runs one upload job from the jobs folder on external storage each time it is invoked, provided
 * nothing is busy, jobs are counted and the network is up. It stores the first job file and the
 * first image file by sorted path in JobScheduler, then reads the job JSON, whose uploadSocialType
 * picks the path. Type 5 fills the shared map with "gallery" plus each chosen service and calls
 * publishItem. Type 0 uploads through the Facebook graph call, optionally uploads to the gallery,
 * then finishes at once. Each service upload goes through a listener that removes its own map key.
 */
package garteto.gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;
import com.taldetor.android.dropbox.DropBoxSessionManager;
import com.taldetor.android.facebook.activity.FacebookUsersManager;
import com.taldetor.android.flickr.AuthDialog;
import com.taldetor.android.picasa.PicasaLoginChecker;
import com.taldetor.android.twitter.TwitterAuth;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import garteto.api.SessionManager;
import garteto.util.AppConfig;
import garteto.util.NetworkUtils;
import garteto.common.UploadManager;
import garteto.facebook.PhotoUploader;
import garteto.errors.ApiException;
import garteto.report.ErrorReporter;
import garteto.navigation.CacheTagger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Periodically run job which takes the oldest upload job from the jobs folder and performs it.
 */
class UploadJob implements Runnable {

    private final Context context;

    UploadJob(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AppLog.debug(JobScheduler.TAG, "//startJob - ------- isBusy = " + String.valueOf(JobScheduler.busy));

        // This check stops a second run, whether scheduled or called from onJobsFinished, from
        // starting while a multi-service job is still open.
        if (!JobScheduler.busy) {
            AppLog.debug(JobScheduler.TAG, "//startJob --------- jobs count = " + UploadManager.getJobCount(context));
            // This return and the network one below leave busy false and the files untouched, so
            // the next period tries again.
            if (UploadManager.getJobCount(context) == 0) {
                return;
            }

            AppLog.debug(JobScheduler.TAG, "//startJob --------- isNetworkAvailable = " + NetworkUtils.isNetworkAvailable(context));
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            try {
                // The paths come from string resources: external storage, then the app folder,
                // then the jobs folder, then the images folder nested inside it.
                File sdcardPath = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name_folder));
                File jobsFolder = new File(sdcardPath, context.getString(R.string.upload_jobs_folder));
                File imageFiles = new File(jobsFolder, context.getString(R.string.upload_images_folder));

                // listFiles returns null when a folder is missing or unreadable, and the check
                // below treats that like an empty folder.
                File[] jobsList = jobsFolder.listFiles();
                File[] imagesList = imageFiles.listFiles();

                boolean validFiles = jobsList != null && jobsList.length > 0 && imagesList != null && imagesList.length > 0;
                if (!validFiles) {
                    AppLog.debug(JobScheduler.TAG, "UploaderJob  invalid files!!!!!!!!!!!!!! ");
                    return;
                }
                // File sorts by path name, so index 0 holds the lowest name; a job and an image
                // are paired only because each is first in its folder.
                Arrays.sort(jobsList);
                Arrays.sort(imagesList);
                JobScheduler.jobFile = jobsList[0];
                // deleteJobFiles removes these two fields, and the Dropbox listener uploads them.
                JobScheduler.imageFile = imagesList[0];
                AppLog.debug(JobScheduler.TAG, " jobFile path : " + JobScheduler.jobFile.getPath());
                AppLog.debug(JobScheduler.TAG, " imageFile path : " + JobScheduler.imageFile.getPath());

                // An unreadable job file yields an empty or partial string, so this constructor
                // can throw and the outer catch ends the run.
                JSONObject jobObject = new JSONObject(readJobFile(JobScheduler.jobFile).toString());
                int uploadSocialType = jobObject.getInt("uploadSocialType");
                // Any type other than 5 or 0 does nothing, so the same files stay first and are
                // read again on the next run.
                switch (uploadSocialType) {
                    case 5:
                        // Clearing first drops keys left over from an earlier job; "gallery" is
                        // always added, so the map is never empty when publishItem starts.
                        JobScheduler.socialJobs.clear();
                        JobScheduler.socialJobs.put("gallery", true);

                        StringBuilder notificationMessage = new StringBuilder("Uploading to PhotoShare");
                        JSONObject uploadParams = jobObject.getJSONObject("uploadParams");
                        if (uploadParams.optBoolean("postToFacebook", false)) {
                            JobScheduler.socialJobs.put("facebook", true);
                            // If Facebook and Twitter are chosen, the map holds gallery, facebook
                            // and twitter, and the message gains " + facebook + twitter".
                            notificationMessage.append(" + facebook");
                        }
                        if (uploadParams.optBoolean("postToFlickr", false)) {
                            JobScheduler.socialJobs.put("flickr", true);
                            notificationMessage.append(" + flickr");
                        }
                        if (uploadParams.optBoolean("postToPicasa", false)) {
                            JobScheduler.socialJobs.put("picasa", true);
                            notificationMessage.append(" + picasa");
                        }
                        if (uploadParams.optBoolean("postToDropbox", false)) {
                            JobScheduler.socialJobs.put("dropbox", true);
                            notificationMessage.append(" + dropbox");
                        }
                        if (uploadParams.optBoolean("postToTwitter", false)) {
                            JobScheduler.socialJobs.put("twitter", true);
                            notificationMessage.append(" + twitter");
                        }

                        // This is set before publishItem, so runs that arrive during its network
                        // calls return early.
                        JobScheduler.busy = true;
                        AppLog.debug(JobScheduler.TAG, "socialJobMap.length=  " + JobScheduler.socialJobs.size());
                        AppLog.debug(JobScheduler.TAG, "***** notificationMessage=  " + notificationMessage);
                        publishItem(jobObject, JobScheduler.imageFile, notificationMessage.toString());
                        break;
                    case 0:
                        JSONObject uploadParams2 = jobObject.getJSONObject("uploadParams");
                        // A missing flag counts as false.
                        boolean postToGallery = uploadParams2.has("postToPicsin") ? uploadParams2.getBoolean("postToPicsin") : false;

                        String message = "Uploading to Facebook";
                        if (postToGallery) {
                            message += " + PhotoShare";
                        }

                        try {
                            UploadManager.updateNotification(context, message);

                            String response = PhotoUploader.uploadViaGraph(context, jobObject);
                            AppLog.debug(JobScheduler.TAG, "uploadJob : fb upload response : " + response);
                        } catch (Exception e) {
                            // A failed Facebook upload is only reported; the optional gallery
                            // upload below still runs.
                            ErrorReporter.report(context, e, String.valueOf(SessionManager.getInstance().getUser().getId()));
                        }

                        if (postToGallery) {
                            try {
                                String caption = uploadParams2.getString("uploadedImageCaption");
                                // The configured marker text is stripped from the caption before
                                // the gallery upload.
                                if (caption.contains(context.getString(R.string.sitPostPicsinStringPart))) {
                                    caption = caption.replace(context.getString(R.string.sitPostPicsinStringPart), "");
                                }
                                int contentSafe = uploadParams2.getInt("contentSafe");

                                JSONObject uploadResultJson = PhotoUploader.uploadPhoto(uploadParams2.getString("uploadedImagePath"), uploadParams2.getString("picsinCategory"), caption, contentSafe);
                                // The preferences are saved only for a response with error 0 and
                                // message "ok"; any other response is dropped without notice.
                                if (uploadResultJson != null && uploadResultJson.has("error") && uploadResultJson.getInt("error") == 0) {
                                    if (uploadResultJson.has("message") && "ok".equals(uploadResultJson.getString("message"))) {
                                        final JSONObject itemObjectJson = uploadResultJson.getJSONObject("item");
                                        final String postedItemId = itemObjectJson.getString("id");

                                        // The preferences file name joins a fixed prefix with the
                                        // short app name resource, the same name that publishItem
                                        // uses.
                                        final String prefsName = "sinPref_" + context.getString(AppConfig.getResourceId(context, "app_name_short"));
                                        SharedPreferences prefSettings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                                        // The stored flag is true exactly when contentSafe is 0.
                                        prefSettings.edit().putBoolean("enable_safe_content_key", contentSafe == 0).commit();
                                        prefSettings.edit().putString("upload_item_code_key", uploadParams2.getString("itemCode")).commit();
                                        prefSettings.edit().putString("upload_item_id", postedItemId).commit();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // This path never sets busy. The empty map makes onJobsFinished delete
                        // both files and start the next job right away.
                        JobScheduler.socialJobs = new HashMap<String, Boolean>();
                        JobScheduler.onJobsFinished(context);
                        break;
                }
            } catch (Exception e) {
                // Errors here are only printed, and busy and the map keep whatever values they
                // held when the error occurred.
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the item to the gallery and, on success, stores its code and id and posts it to the selected social services.
     * @param socialJob the job to be executed
     * @param imageFile the image file to be uploaded
     * @param notificationMessage the notification message to be shown
     */
    private void publishItem(JSONObject socialJob, File imageFile, String notificationMessage) {
        try {
            UploadManager.updateNotification(context, notificationMessage);
            JSONObject userInfo = socialJob.getJSONObject("userInfo");
            JSONObject uploadParams = socialJob.getJSONObject("uploadParams");

            // A job without "location" sends an empty object.
            JSONObject locationJsonObject = new JSONObject();
            if (socialJob.has("location")) {
                locationJsonObject = socialJob.getJSONObject("location");
            }

            HashMap<String, String> response = GalleryApi.uploadFile(userInfo,
                    uploadParams.getString("appUID"),
                    uploadParams.getString("albumName"),
                    uploadParams.getString("itemCaption"),
                    uploadParams.getString("itemTags"),
                    uploadParams.getBoolean("isPublic"),
                    uploadParams.getString("itemCategory"),
                    uploadParams.getString("path"),
                    uploadParams.getInt("contentSafe"),
                    locationJsonObject);

            // Success requires the string "true" under "success"; any other value, or none, is
            // treated as failure.
            String itemId = "true".equals(response.get("success")) ? response.get("itemId") : null;

            if (itemId == null) {
                // Clearing every key makes onJobsFinished delete the job and image files, so a
                // failed item is not tried again.
                JobScheduler.socialJobs.clear();
                JobScheduler.onJobsFinished(context);
            } else {
                // Files are deleted only when the map empties, so while a service key remains the
                // image file still exists for Flickr and Dropbox. If no service was chosen, this
                // call already ends the job and runs the next one on this thread before the
                // preferences below are written.
                JobScheduler.socialJobs.remove("gallery");
                JobScheduler.onJobsFinished(context);

                final String prefsName = "sinPref_" + context.getString(AppConfig.getResourceId(context, "app_name_short"));
                final SharedPreferences prefSettings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                if (uploadParams.has("itemCode") && uploadParams.getString("itemCode") != null) {
                    prefSettings.edit().putString("upload_item_code_key", uploadParams.getString("itemCode")).commit();
                    prefSettings.edit().putString("upload_item_id", itemId).commit();
                }

                // Tags are saved under a cache path inside the app folder name.
                CacheTagger.saveTags(context.getString(R.string.app_name_folder) + "/cache", uploadParams.getString("itemTags"));
                // getBoolean requires each post flag, so a missing key throws to the outer catch
                // and skips every service after it.
                if (uploadParams.getBoolean("postToFacebook")) {
                    final FacebookUsersManager fbuManager = new FacebookUsersManager(context, context.getString(R.string.sitFacebookAppId));
                    JSONArray fbChecked = uploadParams.getJSONArray("checkedFbUsers");
                    for (int i = 0; i < fbChecked.length(); i++) {
                        // Each wall post has its own try, so one failing token does not stop the
                        // rest.
                        try {
                            JSONObject fbObject = fbChecked.getJSONObject(i);
                            if (fbObject != null) {
                                fbuManager.postPhotoToWall(fbObject.getString("accessToken"), itemId, uploadParams.getString("itemCaption"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Facebook is the only service whose key is removed here, after all wall
                    // posts, rather than by a listener.
                    JobScheduler.socialJobs.remove("facebook");
                    JobScheduler.onJobsFinished(context);
                }
                if (uploadParams.getBoolean("postToFlickr")) {
                    // Flickr, Dropbox, Twitter and Picasa each start an authorization whose
                    // listener removes the key. Each is caught separately, so the next service is
                    // still tried.
                    try {
                        AppLog.debug(JobScheduler.TAG, "post to flickr.");
                        postToFlickr(context, imageFile.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (uploadParams.getBoolean("postToDropbox")) {
                    try {
                        AppLog.debug(JobScheduler.TAG, "post to dropbox.");
                        postToDropbox(context, imageFile.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (uploadParams.getBoolean("postToTwitter")) {
                    try {
                        AppLog.debug(JobScheduler.TAG, "post to twitter.");
                        postToTwitter(context, itemId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (uploadParams.getBoolean("postToPicasa")) {
                    try {
                        AppLog.debug(JobScheduler.TAG, "post to picasa.");
                        // Picasa receives the public item link built from itemId, not the image
                        // path.
                        String itemUrl = "http://photoshare.example/items/" + itemId;
                        postToPicasa(context, itemUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (ApiException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * All four post methods follow one pattern: build the service's auth object, attach a listener
     * that carries the context and the data it needs, then start the login check.
     */
    private void postToDropbox(Context context, String imagePath) {
        DropBoxSessionManager dsm;
        dsm = new DropBoxSessionManager(context, context.getString(R.string.sitDropboxAppKey), context.getString(R.string.sitDropboxAppSecret));
        dsm.setListener(new DropboxListener(this, context, imagePath));
        dsm.checkLogin();
    }

    private void postToPicasa(Context context, String itemUrl) {
        PicasaLoginChecker lc = new PicasaLoginChecker(context);
        lc.setListener(new PicasaListener(this, context, itemUrl));
        lc.notifyLoginState();
    }

    private void postToFlickr(Context context, String imagePath) {
        AuthDialog ad = new AuthDialog(context, context.getString(R.string.sitFlickrKey), context.getString(R.string.sitFlickrSecret));
        ad.setAuthListener(new FlickrListener(this, context, imagePath));
        ad.authorize();
    }

    private void postToTwitter(Context context, final String itemId) {
        TwitterAuth twitterAuth = new TwitterAuth(context);
        twitterAuth.setListener(new TwitterListener(this, itemId, context));
        twitterAuth.checkLogin();
    }


    /**
     * Returns the job file as one string, with lines joined and their line breaks dropped, looping
     * while available reports bytes. After an I/O error it returns whatever was read so far, which
     * may be empty.
     */
    private String readJobFile(File f) {
        String fContent = "";
        FileInputStream isr;
        try {
            isr = new FileInputStream(f);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(isr);
            DataInputStream dis = new DataInputStream(bufferedInputStream);
            while (dis.available() != 0) {
                fContent += dis.readLine();
            }

            isr.close();
            bufferedInputStream.close();
            dis.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fContent;
    }


}
