/*
 * Holds the static state that the upload job and its listeners share: the busy flag, the current
 * job and image files, and a map whose keys name the uploads still pending. start schedules the
 * UploadJob. Each listener removes its key and calls onJobsFinished, which acts only once the map
 * is empty and then starts the next job directly.
 */
package garteto.gallery;

import android.app.NotificationManager;
import android.content.Context;

import com.taldetor.android.AppLog;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import garteto.common.UploadManager;
import garteto.callback.ActivityCallback;

public class JobScheduler implements ActivityCallback {

    /**
     * Produces "JobScheduler - ".
     */
    static final String TAG = new StringBuilder(String.valueOf(JobScheduler.class.getSimpleName())).append(" - ").toString();
    private static Runnable jobRunnable;
    /**
     * UploadJob sets this only for the multi-service job type, and only onJobsFinished clears it;
     * while it is true, UploadJob.run returns at once.
     */
    public static Boolean busy = false;
    static File jobFile;
    static File imageFile;

    /**
     * Keys such as "gallery" or "twitter" mark uploads still outstanding; the values are never
     * read.
     */
    static HashMap socialJobs = new HashMap();


    /**
     * Creates a scheduled executor service which runs the upload job every 20 seconds after a 50 second delay.
     * @param context the context to be used in the UploadJob
     */
    public static void start(Context context) {
        // Each call builds a new single-thread executor; when busy is already true nothing is
        // scheduled, yet jobRunnable is still replaced.
        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
        jobRunnable = new UploadJob(context);
        if (!busy) {
            scheduledExecutorService.scheduleAtFixedRate(jobRunnable, 50, 20, TimeUnit.SECONDS);
        }
    }

    private static void deleteJobFiles() {
        try {
            if (jobFile != null && jobFile.exists()) {
                jobFile.delete();
            }
            if (imageFile != null && imageFile.exists()) {
                imageFile.delete();
            }
            // Missing files are skipped, and any exception is swallowed.
            AppLog.debug(TAG, " deleteJobFiles.......... ");
        } catch (Exception e) {
            // ignored
        }
    }

    public static void onJobsFinished(Context context) {
        // While keys remain this does nothing, so every listener can call it and only the last
        // removal finishes the job.
        boolean isJobFinished = socialJobs.isEmpty();
        try {
            if (isJobFinished) {
                deleteJobFiles();
                JobScheduler.busy = false;
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (UploadManager.getJobCount(context) == 0) {
                    notificationManager.cancel(12345);
                } else {
                    UploadManager.updateNotification(context, null);
                }
                if (jobRunnable != null) {
                    // Runs the next job at once on the calling thread instead of waiting for the
                    // next period.
                    jobRunnable.run();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
