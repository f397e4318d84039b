/*
 * Connects Flickr authorization to the scheduler: either outcome removes the "flickr" key and
 * calls onJobsFinished, which ends the job once no keys remain.
 */
package garteto.gallery;

import android.content.Context;

import com.taldetor.android.R;
import com.taldetor.android.flickr.AuthListener;
import com.taldetor.android.flickr.FlickrUploader;

/**
 * After a successful Flickr authorization uploads the image; in either case removes the flickr job.
 */
class FlickrListener implements AuthListener {

    private final Context context;
    private final String imagePath;

    FlickrListener(UploadJob job, Context context, String imagePath) {

        this.context = context;
        this.imagePath = imagePath;
    }

    @Override
    public void onAuthSuccess() {
        FlickrUploader gu = new FlickrUploader(context, context.getString(R.string.sitFlickrKey), context.getString(R.string.sitFlickrSecret), imagePath);
        gu.authenticateAndUpload();

        // The key is removed as soon as authenticateAndUpload returns.
        JobScheduler.socialJobs.remove("flickr");
        JobScheduler.onJobsFinished(context);
    }

    @Override
    public void onAuthFailure() {
        // A refusal counts as done, so a failed login does not leave the key pending and keep the
        // job open.
        JobScheduler.socialJobs.remove("flickr");
        JobScheduler.onJobsFinished(context);
    }
}
