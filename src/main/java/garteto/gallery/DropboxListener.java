/*
 * Connects Dropbox authorization to the scheduler's shared state. On success it builds a helper
 * from the app key, the secret and the image path, then passes it the current job and image files.
 * On failure it drops the "dropbox" key and calls onJobsFinished so the job can end.
 */
package garteto.gallery;

import android.content.Context;

import com.taldetor.android.R;
import com.taldetor.android.dropbox.DropBoxAuthListener;
import com.taldetor.android.dropbox.DropboxAuthHelper;

import java.io.File;

/**
 * After a successful Dropbox authorization uploads the job files, and the upload removes the dropbox job once done;
 * after a failure removes it at once.
 */
class DropboxListener implements DropBoxAuthListener {

    private final Context context;
    private final String imagePath;

    DropboxListener(UploadJob job, Context context, String imagePath) {

        this.context = context;
        this.imagePath = imagePath;
    }

    @Override
    public void onAuthSuccess() {
        DropboxAuthHelper dah;
        dah = new DropboxAuthHelper(context, context.getString(R.string.sitDropboxAppKey), context.getString(R.string.sitDropboxAppSecret), imagePath);
        File[] files = new File[2];
        files[0] = JobScheduler.jobFile;
        files[1] = JobScheduler.imageFile;
        // Unlike the other listeners, success removes no key and never calls onJobsFinished here;
        // the shared map, the busy flag and both files go to the helper instead.
        dah.upload(JobScheduler.socialJobs, JobScheduler.busy, files);
    }

    @Override
    public void onAuthFailure() {
        JobScheduler.socialJobs.remove("dropbox");
        JobScheduler.onJobsFinished(context);
    }
}
