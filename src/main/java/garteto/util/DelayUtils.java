/*
 * Static helpers for a blocking sleep, storage checks, and creating, copying and reading files,
 * where every folder given by name sits under external storage. getFile is the common step: it
 * builds the folder under Environment.getExternalStorageDirectory, creates it, and returns the
 * file inside. writeStreamToFile and BitmapLoader's saves build on getFile, and both writers share
 * the 8 KB copy loop.
 */
package garteto.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.taldetor.android.AppLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/** Short waits and the file helpers for folders under external storage. */
public final class DelayUtils {
    private static final String TAG = "DelayUtils";

    private DelayUtils() {
    }

    /** Waits the given number of milliseconds on the calling thread. */
    public static void delay(Context context, long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, and the flag is set again on the thread so code
            // further up can still see it.
            Thread.currentThread().interrupt();
        }
    }

    public static boolean isStorageAvailable() {
        // Only the mounted read-write state counts; read-only media gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free internal storage in megabytes. */
    public static long getAvailableInternalStorage(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Dividing by 1048576 rounds down, so 1.5 MB of free space reports 1.
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    /** The file name in the folder dir of external storage; the folder is created. An empty name gives the folder. */
    public static File getFile(String dir, String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        // mkdirs creates any missing parents too; when the folder already exists nothing changes.
        folder.mkdirs();
        return name.length() == 0 ? folder : new File(folder, name);
    }

    /** Writes the stream to name in the folder dir of external storage; null when it fails. */
    public static File writeStreamToFile(String dir, String name, InputStream in) {
        File file = getFile(dir, name);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // Once the output file has been opened, the input stream is closed here as well,
                // after the output.
                copy(in, out);
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (IOException e) {
            AppLog.error(TAG, "writeStreamToFile " + file, e);
            // A partly written file is removed, so a failed copy leaves no file behind.
            file.delete();
            return null;
        }
    }

    /** Copies the file at path from to path to, creating the folders of to. */
    public static void copyFile(String from, String to) throws IOException {
        File target = new File(to);
        // A bare file name has no parent folder, so nothing is created and the file is written
        // relative to the working directory.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Reads the stream as UTF-8 text and closes it; what could not be read is left out. */
    public static String streamToString(InputStream in) {
        StringBuilder text = new StringBuilder();
        try {
            // Decoding in the reader keeps a multi-byte UTF-8 character that is split between two
            // reads intact.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            char[] buffer = new char[4096];
            for (int n = reader.read(buffer); n != -1; n = reader.read(buffer)) {
                text.append(buffer, 0, n);
            }
            reader.close();
        } catch (Exception e) {
            AppLog.error(TAG, "streamToString", e);
        }
        return text.toString();
    }

    /**
     * Copies until the end of the stream, 8 KB at a time; neither stream is closed here, which is
     * left to the caller.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }
}
