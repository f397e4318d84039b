/*
 * Upload jobs are counted by listing the jobs folder under external storage and keeping names that
 * end in _uploadjob.txt; two string resources name the folders. updateNotification posts an
 * ongoing notification under the fixed id that JobScheduler cancels, showing either the given
 * message or that count. finishUpload posts the notification and then starts JobScheduler, so the
 * notification exists before the runner starts.
 */
package garteto.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;

import com.taldetor.android.R;

import java.io.File;

import garteto.gallery.JobScheduler;

/** The queue of background uploads: counts its job files, shows its notification and starts the job runner. */
public final class UploadManager {
    /** The id JobScheduler cancels when the queue is empty. */
    static final int NOTIFICATION_ID = 12345;

    private UploadManager() {
    }

    /** The "*_uploadjob.txt" files waiting in the jobs folder. */
    public static int getJobCount(Context context) {
        File jobsFolder = new File(new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name_folder)),
                context.getString(R.string.upload_jobs_folder));
        // list returns null when the folder is missing or unreadable, and that counts as zero
        // jobs.
        String[] names = jobsFolder.list();
        int count = 0;
        if (names != null) {
            for (String name : names) {
                if (name.endsWith("_uploadjob.txt")) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Shows message in the upload notification, or the number of waiting uploads when message is null. */
    public static void updateNotification(Context context, String message) {
        String text = message != null ? message : "Uploads waiting: " + getJobCount(context);
        // setOngoing keeps the user from swiping the notification away; it stays until it is
        // cancelled by NOTIFICATION_ID.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setOngoing(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }

    /** Called once a job has been queued: updates the notification and starts the job runner. */
    public static void finishUpload(Context context, String message) {
        updateNotification(context, message);
        JobScheduler.start(context);
    }
}
