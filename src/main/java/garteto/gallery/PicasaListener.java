/*
 * Connects Picasa login checks to the scheduler: both outcomes remove the "picasa" key and call
 * onJobsFinished.
 */
package garteto.gallery;

import android.content.Context;

import com.taldetor.android.picasa.PicasaAuthListener;
import com.taldetor.android.picasa.PicasaUploader;

/**
 * After a successful Picasa login uploads the item link; in either case removes the picasa job.
 */
class PicasaListener implements PicasaAuthListener {

    private final Context context;
    private final String itemUrl;

    PicasaListener(UploadJob job, Context context, String itemUrl) {

        this.context = context;
        this.itemUrl = itemUrl;
    }

    @Override
    public void onAuthSuccess() {
        PicasaUploader pu = new PicasaUploader(context, itemUrl);
        // Only the item link is sent, not the image file, and the key is removed as soon as
        // uploadImage returns.
        pu.uploadImage();

        JobScheduler.socialJobs.remove("picasa");
        JobScheduler.onJobsFinished(context);
    }

    @Override
    public void onAuthFailure() {
        JobScheduler.socialJobs.remove("picasa");
        JobScheduler.onJobsFinished(context);
    }
}
